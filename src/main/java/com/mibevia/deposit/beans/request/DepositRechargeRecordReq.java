package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositRechargeRecordReq implements Serializable {
    public String userId;
    public int pageNo, pageSize;
}

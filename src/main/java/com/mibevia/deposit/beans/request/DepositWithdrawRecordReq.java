package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositWithdrawRecordReq implements Serializable {
    public String userId;
    public int pageNo, pageSize;
}

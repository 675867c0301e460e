package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositRechargeCallBackReq implements Serializable {
    public String userId, amount, source;
}

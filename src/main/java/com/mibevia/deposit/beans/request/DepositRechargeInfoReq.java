package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositRechargeInfoReq implements Serializable {
    public String userId, amount, source, transactionUrl;
}

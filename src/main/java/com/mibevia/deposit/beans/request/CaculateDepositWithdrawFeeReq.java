package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class CaculateDepositWithdrawFeeReq implements Serializable {
    public String userId, amount;
}

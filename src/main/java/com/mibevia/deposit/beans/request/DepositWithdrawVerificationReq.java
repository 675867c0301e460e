package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositWithdrawVerificationReq implements Serializable {
    public String userId, amount;
}

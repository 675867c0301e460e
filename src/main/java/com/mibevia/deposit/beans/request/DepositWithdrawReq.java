package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositWithdrawReq implements Serializable {
    public String userId, amount, transaction_url, forgerpwd_url, bankCnaps;
}

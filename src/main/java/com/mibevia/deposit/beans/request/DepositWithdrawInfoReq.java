package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositWithdrawInfoReq implements Serializable {
    public String userId, type;
}

package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositAccountInfoReq implements Serializable {
    public String userId;
}

package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class DepositNoticeReq implements Serializable {
    public String userId;
}

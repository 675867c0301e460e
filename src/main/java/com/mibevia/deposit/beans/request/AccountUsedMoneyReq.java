package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class AccountUsedMoneyReq implements Serializable {
    public String userId, pageNo, pageSize;
}

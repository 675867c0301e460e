package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class JxFindDynamicCapitalReq implements Serializable {
    public String userId;
    public int pageNo, pageSize;
}

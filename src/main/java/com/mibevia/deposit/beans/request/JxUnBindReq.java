package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class JxUnBindReq implements Serializable {
    public String userId, cardNo;
}

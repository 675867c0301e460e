package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class JxBoundCardReq implements Serializable {
    public String userId, obligatePhoneNo, cardNo;
}

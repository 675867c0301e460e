package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class FindMyBnakCardInfoReq implements Serializable {
    public String userId;
}

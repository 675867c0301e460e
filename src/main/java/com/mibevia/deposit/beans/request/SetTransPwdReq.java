package com.mibevia.deposit.beans.request;

import java.io.Serializable;

public class SetTransPwdReq implements Serializable {
    public String userId;
}

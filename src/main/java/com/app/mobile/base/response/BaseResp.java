package com.app.mobile.base.response;

import java.io.Serializable;

/** Common part of every server answer: result "1" means success. */
public class BaseResp implements Serializable {

    public String result;
    public String errorMsg;
    public String message;

    public BaseResp() {
    }
}

package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class AppRegistReq implements Serializable {
    public String mobile, passWord, code, isEncode, source;
}

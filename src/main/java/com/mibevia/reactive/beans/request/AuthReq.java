package com.mibevia.reactive.beans.request;

import java.io.Serializable;

public class AuthReq implements Serializable {
    public int userId;
    public String realname, idCard, otherInfo;
    public int clientType;
    public String promation;
    public int source;
}

/*
 * Serializable request that names its page field pageNum rather than pageNo, alongside an int
 * pageSize and a user id.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class MyFundInfoReq implements Serializable {
    public String userId;
    public int pageNum;
    public int pageSize;
}

/*
 * Serializable request with a user id string and the int fields pageNo and pageSize declared on
 * one line.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class RevenueManagerReq implements Serializable {
    public String userId;
    public int pageNo, pageSize;
}

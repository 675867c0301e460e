/*
 * Serializable request with a user id string and int pageNo and pageSize.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class MessageListReq implements Serializable {
    public String userId;
    public int pageNo;
    public int pageSize;
}

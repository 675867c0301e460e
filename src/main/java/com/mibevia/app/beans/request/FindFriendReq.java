/*
 * Serializable request with a user id and the paging values pageNo and pageSize, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindFriendReq implements Serializable {
    public String pageNo;
    public String userId;
    public String pageSize;
}

/*
 * Serializable request with userId and nodeId as strings, and pageNo and pageSize as ints.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class NewsMessageReq implements Serializable {
    public String userId;
    public String nodeId;
    public int pageNo;
    public int pageSize;
}

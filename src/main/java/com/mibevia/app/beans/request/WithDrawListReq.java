/*
 * Serializable request with userId, pageNo and pageSize, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class WithDrawListReq implements Serializable {
    public String userId;
    public String pageNo;
    public String pageSize;
}

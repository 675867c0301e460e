/*
 * Serializable request with borrowType, pageNo and pageSize as ints, and order and userId as
 * strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class OrderTenderReq implements Serializable {
    public int borrowType;
    public int pageNo;
    public int pageSize;
    public String order;
    public String userId;
}

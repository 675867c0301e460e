/*
 * Serializable request with user id, status, type, pageSize and pageNo, with the paging values
 * kept as strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindAllCouponTicketReq implements Serializable {
    public String userId;
    public String status;
    public String type;
    public String pageSize;
    public String pageNo;
}

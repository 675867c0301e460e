/*
 * Serializable request with user id, type and status, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindCouponCountReq implements Serializable {
    public String userId;
    public String type;
    public String status;
}

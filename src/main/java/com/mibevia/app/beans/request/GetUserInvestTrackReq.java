/*
 * Serializable request with userId, statusSign, pageNo and pageSize, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetUserInvestTrackReq implements Serializable {
    public String userId;
    public String statusSign;
    public String pageNo;
    public String pageSize;
}

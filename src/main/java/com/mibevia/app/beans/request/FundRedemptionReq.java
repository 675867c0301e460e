/*
 * Serializable request with fund id, user id, redemption share and password as strings, and
 * isEncode as an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FundRedemptionReq implements Serializable {
    public String fnFundId;
    public String userId;
    public String redemptionShare;
    public String password;
    public int isEncode;
}

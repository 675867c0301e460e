/*
 * Serializable request with fund id, user id, purchase amount and password as strings, and
 * isEncode as an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FundPurchaseReq implements Serializable {
    public String fnFundId;
    public String userId;
    public String purchaseAmount;
    public int isEncode;
    public String password;
}

/*
 * Serializable request with user id, withdraw amount, bank card id, phone and pay password as
 * strings, and isEncode as an int that defaults to 0.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ApplyWithdrawNewReq implements Serializable {
    public String userId;
    public String withdrawAmount;
    public String bankCardId;
    public String mobilePhone;
    public int isEncode;
    public String payPassword;
}

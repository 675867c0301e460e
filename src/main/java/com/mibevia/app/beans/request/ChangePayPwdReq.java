/*
 * Serializable request with old and new pay password, typeCode and user id, and with isEncode kept
 * as a string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ChangePayPwdReq implements Serializable {
    public String oldPayPassword;
    public String isEncode;
    public String payPassword;
    public String typeCode;
    public String userId;
}

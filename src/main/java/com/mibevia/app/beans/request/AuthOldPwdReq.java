/*
 * Serializable request with isEncode, a pay password and a user id; unlike most requests here,
 * isEncode is a string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AuthOldPwdReq implements Serializable {
    public String isEncode;
    public String payPassword;
    public String userId;
}

/*
 * Serializable request with old and new password and user id as strings, and isEncode as an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ChangeLoginPwdReq implements Serializable {
    public String oldPassword;
    public String password;
    public String userId;
    public int isEncode;
}

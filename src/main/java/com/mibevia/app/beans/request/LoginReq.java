/*
 * Serializable request with userLogin, passWord and ip as strings, and isEncode as an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class LoginReq implements Serializable {
    public String userLogin;
    public String passWord;
    public String ip;
    public int isEncode;
}

/*
 * Serializable request with mobile, passWord and code as strings, and isEncode as an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class RegisterReq implements Serializable {
    public String mobile;
    public String passWord;
    public String code;
    public int isEncode;
}

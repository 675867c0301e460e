/*
 * Serializable request with uuid, passWord and user id as strings, and isEncode as an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindLoginPwdReq implements Serializable {
    public String uuid;
    public String passWord;
    public String userId;
    public int isEncode;
}

/*
 * Serializable request with user id, card number, phone captcha and user name, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class AuthNameIdcardReq implements Serializable {
    public String userId;
    public String cardNo;
    public String phoneCaptcha;
    public String userName;
}

/*
 * Serializable request with user id, mobile phone, withdraw amount and content, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class ApplyCheckCodeReq implements Serializable {
    public String userId;
    public String mobilePhone;
    public String withdrawAmount;
    public String content;
}

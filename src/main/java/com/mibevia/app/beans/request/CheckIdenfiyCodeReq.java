/*
 * Serializable request with a mobile phone, content and type, all strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class CheckIdenfiyCodeReq implements Serializable {
    public String mobilePhone;
    public String content;
    public String type;
}

/*
 * Serializable request with a mobile phone string and a boxed Integer type that stays null unless
 * set.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetIdenfiyCodeReq implements Serializable {
    public String mobilePhone;
    public Integer type;
}

/*
 * Serializable request carrying a single mobilePhone string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class IsPhoneExistReq implements Serializable {
    public String mobilePhone;
}

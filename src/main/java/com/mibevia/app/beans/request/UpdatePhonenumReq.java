/*
 * Serializable request with a newMobile and a userId, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class UpdatePhonenumReq implements Serializable {
    public String newMobile;
    public String userId;
}

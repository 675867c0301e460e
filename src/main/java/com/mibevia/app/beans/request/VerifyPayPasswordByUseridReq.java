/*
 * Serializable request with userId and payPassword as strings, and isEncode as an int.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class VerifyPayPasswordByUseridReq implements Serializable {
    public String userId;
    public String payPassword;
    public int isEncode;
}

/*
 * Serializable request with userId as a boxed Integer rather than a string, an int amount and a
 * source string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class RechargeReq implements Serializable {
    public Integer userId;
    public int amount;
    public String source;
}

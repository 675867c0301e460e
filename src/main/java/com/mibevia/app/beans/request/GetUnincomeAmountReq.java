/*
 * Serializable request with an amount and an investId, both strings.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class GetUnincomeAmountReq implements Serializable {
    public String amount;
    public String investId;
}

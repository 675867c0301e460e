/*
 * Serializable request carrying a single bankCardId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class CheckProvinceReq implements Serializable {
    public String bankCardId;
}

/*
 * Serializable request carrying a single jfOrderId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FindExchangeDetailReq implements Serializable {
    public String jfOrderId;
}

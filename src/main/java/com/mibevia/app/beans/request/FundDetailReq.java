/*
 * Serializable request carrying a single fnFundId string.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class FundDetailReq implements Serializable {
    public String fnFundId;
}

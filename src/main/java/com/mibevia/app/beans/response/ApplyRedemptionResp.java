/*
 * Extends BaseResp with a Serializable Data of four strings; the amounts and the fee percentage
 * are kept as text rather than numbers.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ApplyRedemptionResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public String results;
        public String availableAmount;
        public String feePercentage;
        public String unincomeAmount;
    }
}

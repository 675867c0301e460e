/*
 * Adds a Serializable data holder of six strings and one double, showMinSubscript, which defaults
 * to 0.0. Fees, minimum hold and day counts are kept as text.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FundDetailResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public String fnFundId;
        public String fundAbbrev;
        public String fundType;
        public String purchaseDiscountFee;
        public String minHold;
        public String redempDays;
        public double showMinSubscript;
    }
}

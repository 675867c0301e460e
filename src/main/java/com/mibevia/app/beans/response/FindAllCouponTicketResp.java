/*
 * Adds a data holder with an int totalCount and a list of CouponInfo entries. CouponInfo is
 * Serializable and carries a double amount and three long times.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class FindAllCouponTicketResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalCount;
        public List<CouponInfo> list;

        /**
         * The amount appears twice as text, in investmentAmount and in investAmountString; the
         * three long times read 0 when absent.
         */
        public static class CouponInfo implements Serializable {
            public String type;
            public double amount;
            public String investmentAmount;
            public String investAmountString;
            public String periodType;
            public String borrowPeriod;
            public String borrowTypeName;
            public String actionDesc;
            public long startTime;
            public long endTime;
            public long useTime;
        }
    }
}

/*
 * Adds a data holder of two ticket groups, each made of a count kept as a string and a list.
 * UseList and Nouselist share ten string fields, and Nouselist adds useMsg.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class GetAllTicketResp extends BaseResp {
    public Data data;

    public static class Data {
        public String usetotalCount;
        public String nousetotalCount;
        public List<UseList> uselist;
        public List<Nouselist> nouselist;

        /**
         * Only UseList implements Serializable. ExchangeTicketResp reuses UseList for a single
         * ticket, so changing its fields changes that response as well.
         */
        public static class UseList implements Serializable {
            public String id;
            public String type;
            public String amount;
            public String investmentAmount;
            public String investAmountString;
            public String periodType;
            public String borrowPeriod;
            /**
             * Times and amounts are strings here, while FindAllCouponTicketResp keeps amount as a
             * double and its times as longs.
             */
            public String startTime;
            public String endTime;
            public String borrowTypeName;
        }

        public static class Nouselist {
            public String id;
            public String type;
            public String amount;
            public String investmentAmount;
            public String investAmountString;
            public String periodType;
            public String borrowPeriod;
            public String startTime;
            public String endTime;
            public String borrowTypeName;
            public String useMsg;
        }
    }
}

/*
 * Adds a data holder with an ArrayList of Serializable Coupon entries. Each Coupon uses a subset
 * of the fields of FindAllCouponTicketResp's CouponInfo: type, a double amount, investmentAmount,
 * borrowPeriod, borrowTypeName and long start and end times.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindCouponTicketListAvaResp extends BaseResp {
    public Data data;

    public static class Data {
        public ArrayList<Coupon> list;

        public static class Coupon implements Serializable {
            public String type;
            public double amount;
            public String investmentAmount;
            public String borrowPeriod;
            public String borrowTypeName;
            public long startTime;
            public long endTime;
        }
    }
}

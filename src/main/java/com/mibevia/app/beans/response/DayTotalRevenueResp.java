/*
 * Adds a data holder with one string field, redempMoney, null until assigned.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class DayTotalRevenueResp extends BaseResp {
    public Data data;

    public static class Data {
        public String redempMoney;
    }
}

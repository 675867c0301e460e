/*
 * Response holding a list of rows. Each row keeps periods, incomeAmount and status as strings and
 * incomeTime as a long.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class IncomeRecordListResp extends BaseResp {
    public Data data;

    public static class Data {
        public List<IncomeRecord> list;

        public static class IncomeRecord {
            public String periods, incomeAmount, status;
            public long incomeTime;
        }
    }
}

/*
 * Paged response: data holds an int totalRow and rows with redemptionAmount and status as strings
 * and createTime as a long.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class RedemptionHistoryResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<RedemptionHistory> list;

        public static class RedemptionHistory {
            public String redemptionAmount, status;
            public long createTime;
        }
    }
}

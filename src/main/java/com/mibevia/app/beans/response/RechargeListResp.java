/*
 * Paged recharge response. totalRow is a string, and each row keeps amount and status as strings
 * and createTime as a long.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class RechargeListResp extends BaseResp {
    public Data data;

    public static class Data {
        public String totalRow;
        public List<RechargeInfo> list;

        public static class RechargeInfo {
            public String amount, status;
            public long createTime;
        }
    }
}

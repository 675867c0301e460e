/*
 * Response extending BaseResp whose data carries a result, a msg and a list of RedemptionVo rows.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class ActiveResp extends BaseResp {
    public Data data;

    public static class Data {
        public String result;
        public String msg;
        public List<RedemptionVo> RedemptionVoList;
    }

    /**
     * Each row has an int borrowId, a title, an int investPercentInt, annualRate and three amounts
     * as doubles, leaveToInvest as a long and an int status; being static, it can be created
     * without an ActiveResp.
     */
    public static class RedemptionVo {
        public int borrowId;
        public String title;
        public int investPercentInt;
        public double annualRate;
        public double amount;
        public double investAmount;
        public double restrictionAmount;
        public long leaveToInvest;
        public int status;
    }
}

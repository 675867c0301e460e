/*
 * Paged response whose rows reuse FindInvesterResp.Data.InvesterInfo unchanged, so they have the
 * same shape as the investor rows in FinanceInvestmentRecordFragment.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class WuyouInvestResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalCount;
        public List<InvesterInfo> list;

        public static class InvesterInfo extends FindInvesterResp.Data.InvesterInfo {
        }
    }
}

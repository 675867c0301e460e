/*
 * Extends BaseResp with a Data holder of eleven double balance and income figures. Each reads 0.0
 * when not set, so a missing value cannot be told apart from a real zero.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class AssetListResp extends BaseResp {
    public Data data;

    public static class Data {
        public double totalAmount;
        public double availableAmount;
        public double availableAmountcg;
        public double freezeAmount;
        public double freezeAmountcg;
        public double incomeAllAmount;
        public double unincomeAmount;
        public double incomeByFriend;
        public double unIncomeInterest;
        public double unincomeCapital;
        public double yestdayIncome;
    }
}

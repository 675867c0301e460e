package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class DepositWithdrawRecordResp extends BaseResp {
    public Data data;

    public static class Data {
        public String withdrawCount, fee;
        public int totalRow;
        public List<DepositWithdrawInfo> list;

        /** A withdrawal row carries what a top-up row does. */
        public static class DepositWithdrawInfo extends DepositRechargeRecordResp.Data.DepositRechargeInfo {
        }
    }
}

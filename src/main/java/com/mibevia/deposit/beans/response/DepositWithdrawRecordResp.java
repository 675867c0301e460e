package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class DepositWithdrawRecordResp extends BaseResp {
    public Data data;

    public static class Data {
        public String withdrawCount, fee;
        public int totalRow;
        public List<DepositWithdrawInfo> list;

        public static class DepositWithdrawInfo {
            public String amount, status;
            public long createTime;
        }
    }
}

package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class DepositRechargeRecordResp extends BaseResp {
    public Data data;

    public static class Data {
        public String sumAmount;
        public int totalRow;
        public List<DepositRechargeInfo> list;

        public static class DepositRechargeInfo {
            public String amount, status;
            public long createTime;
        }
    }
}

package com.mibevia.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class FindDynamicCapitalResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<AccountLog> list;

        public static class AccountLog {
            public String accountLogType, amount, createTime;
            public double availableAmount, freezeAmount, unincomeAmount, loanAmount;
        }
    }
}

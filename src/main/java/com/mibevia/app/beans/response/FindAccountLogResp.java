/*
 * Adds a data holder with an int totalRow and a list of AccountLog entries. Each entry pairs a
 * string type and a string createTime with five double amounts that default to 0.0.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.List;

public class FindAccountLogResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<AccountLog> list;

        public static class AccountLog {
            public String accountLogType;
            public String createTime;
            public double amount;
            public double availableAmount;
            public double freezeAmount;
            public double unincomeAmount;
            public double loanAmount;
        }
    }
}

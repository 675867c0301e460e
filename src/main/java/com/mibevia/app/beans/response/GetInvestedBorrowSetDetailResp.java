/*
 * Response holding one object with investInfo, a summary of the set, and list, the per-borrower
 * records of that set. The summary keeps expectedIncome and amount as doubles, while each record
 * keeps its amounts as strings. Callers must therefore parse the record values before doing any
 * arithmetic with them.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.util.ArrayList;

public class GetInvestedBorrowSetDetailResp extends BaseResp {
    public Data data;

    public static class Data {
        public InvestInfo investInfo;
        public ArrayList<InvestRecord> list;

        public static class InvestInfo {
            public String deadline;
            public String borrowSetName;
            public String borrowSetLoanPeriod;
            public double expectedIncome;
            public double amount;
            public String disThirdNo;
            public String status;
        }

        /**
         * Every field here is a string, so investAmount and unincomeAmount must be parsed before
         * they are summed or compared.
         */
        public static class InvestRecord {
            public String borrowUserName;
            public String investAmount;
            public String unincomeAmount;
        }
    }
}

/*
 * Adds a data holder describing one borrow item. It holds a nested User with a string id, plus
 * rate, amount, period, status and timing fields.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class FindBorrowInfoResp extends BaseResp {
    public Data data;

    public static class Data {
        public User user;
        public String title;
        public String tag;
        public String borrowType;
        public int repaymentType;
        /**
         * annualRate is a double while itselfRate and additionalRate are ints here; in FinanceItem
         * all three are doubles.
         */
        public double annualRate;
        public int itselfRate;
        public int additionalRate;
        public String loanPeriodType;
        public int loanPeriod;
        public double amount;
        public double investAccount;
        public double sumIncome;
        public double restrictionAmount;
        public int initAmount;
        public int multipleAmount;
        public int investPercentInt;
        public int status;
        public int depositoryFlag;
        public String endTime;
        public String endTimecg;
        /**
         * investStartTime is a long but investStartTimeStamp is a string, whereas FinanceItem
         * keeps investStartTimeStamp as a long.
         */
        public long investStartTime;
        public String investStartTimeStamp;
        public String isYuRe;

        public static class User {
            public String id;
        }
    }
}

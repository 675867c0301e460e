/*
 * Paged response: data holds an int totalRow and a list of records of one user's investments. In
 * each record the amounts, rate and period are strings, while investPercentInt and depositoryFlag
 * are ints.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class InvestRecordResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalRow;
        public List<InvestRecordInfo> list;

        /**
         * Serializable, so any field added to this record must also be serializable.
         */
        public static class InvestRecordInfo implements Serializable {
            public String investId;
            public String borrowTitle;
            public String investAmount;
            public String totalAmount;
            public String unIncomeAmount;
            public String annualRate;
            public int investPercentInt;
            public String loanPeriod;
            public String loanPeriodType;
            public String repaymentedTime;
            public String disThirdNo;
            public int depositoryFlag;
        }
    }
}

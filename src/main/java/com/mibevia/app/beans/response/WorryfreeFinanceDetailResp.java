/*
 * Response with one flat data object for a plan: codes and period as ints, and amounts and rate as
 * doubles. It also carries expectedIncome as a string, start and end times, a countdown and
 * description texts. Times are mixed: startTime and leaveToInvest are longs, while endTime and
 * startTimeStamp are strings.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

public class WorryfreeFinanceDetailResp extends BaseResp {
    public Data data;

    public static class Data {
        public String borrowSetName;
        public int status;
        public int repaymentType;
        public double annualRate;
        public int loanPeriod;
        public int loanPeriodType;
        public double planAmount;
        public double investedAmount;
        public double residualAmount;
        public double minAmount;
        public double multipleAmount;
        public int investPercentInt;
        public String expectedIncome;
        /**
         * startTime is a long, but endTime just below is a string, so the two cannot be compared
         * without parsing endTime first.
         */
        public long startTime;
        public String endTime;
        public String startTimeStamp;
        public long leaveToInvest;
        public String agreementPdfPath;
        public String planDesc;
        public String investLimitDesc;
        public String withDrawDesc;
    }
}

/*
 * Paged response: data holds an int totalCount and a list of records, each with ids, names, rate
 * and amount as strings and investPercent as a double.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class GetUserInvestTrackResp extends BaseResp {
    public Data data;

    public static class Data {
        public int totalCount;
        public List<InvestRecord> list;
    }

    /**
     * Serializable, so every field added here must also be serializable.
     */
    public static class InvestRecord implements Serializable {
        public String setInvestId;
        public String borrowSetName;
        public String borrowSetLoanPeriod;
        public String borrowSetAnnualRate;
        public String amount;
        public double investPercent;
    }
}

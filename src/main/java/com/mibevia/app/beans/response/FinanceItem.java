/*
 * One list entry of FinanceResp, holding an item's rates, period, progress and status as public
 * fields. canInvestAmount is a string while the rates are doubles.
 */
package com.mibevia.app.beans.response;

public class FinanceItem {
    public int id;
    public String userId;
    public String title;
    public String borrowType;
    public double annualRate;
    public double itselfRate;
    public double additionalRate;
    public int loanPeriod;
    public int loanPeriodType;
    public String canInvestAmount;
    public int investPercentInt;
    public int status;
    public long investStartTimeStamp;

    /**
     * Returns the public title field directly, so the result is null if title was never set.
     */
    public String getTitle() {
        return title;
    }
}

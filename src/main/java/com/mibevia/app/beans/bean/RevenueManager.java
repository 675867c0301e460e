/*
 * Serializable record of one investment: its id, dates and money amounts are kept as strings, and
 * the annual rate is a boxed Double.
 */
package com.mibevia.app.beans.bean;

import java.io.Serializable;

public class RevenueManager implements Serializable {
    public String investId;
    public String investCreateTime;
    public String incomeDeadline;
    public Double annualRate;
    public String investAmount;
    public String redemptionAmount;
    public String interestAmount;
    public String dayIncome;
    public String totalIncome;

    /**
     * Returns the boxed field unchanged, so a caller that unboxes it gets a NullPointerException
     * if the field was never set.
     */
    public Double getAnnualRate() {
        return annualRate;
    }
}

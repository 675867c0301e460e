/*
 * Serializable request with amount as a string, annuRate as a double, and month, repaymentType and
 * loanPeriodType as ints, the numeric fields defaulting to zero.
 */
package com.mibevia.app.beans.request;

import java.io.Serializable;

public class RespectIncomeReq implements Serializable {
    public String amount;
    public double annuRate;
    public int month;
    public int repaymentType;
    public int loanPeriodType;
}

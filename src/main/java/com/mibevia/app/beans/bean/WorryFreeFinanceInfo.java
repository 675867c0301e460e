package com.mibevia.app.beans.bean;

public class WorryFreeFinanceInfo {
    public int borrowSetId;
    public String title;
    public double annualRate;
    public int loanPeriod;
    public int loanPeriodType;
    public String canInvestAmount;
    public int investPercentInt;
    public int status;
}

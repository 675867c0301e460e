/*
 * Holding row for one fund; the two share counts are boxed Double and can be null when unset, and
 * the values are strings.
 */
package com.mibevia.app.beans.bean;

public class MyFundInfo {
    public String fundId;
    public String fundNo;
    public String fundAbbrev;
    public Double fundShares;
    public Double sharesRedemp;
    public String marketValue;
    public String yesterdayIncome;
}

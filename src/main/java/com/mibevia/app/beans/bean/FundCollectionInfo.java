/*
 * Fund summary row: number, abbreviation, type and status as strings, three rates as primitive
 * doubles that default to 0.0, and the remaining values as strings.
 */
package com.mibevia.app.beans.bean;

public class FundCollectionInfo {
    public String fundNo;
    public String fundAbbrev;
    public String fundType;
    public String fundStatus;
    public double showRate;
    public double rate7day;
    public double rateYear;
    public String profit10k;
    public String fundNav;
    public String showMinSubscript;
}

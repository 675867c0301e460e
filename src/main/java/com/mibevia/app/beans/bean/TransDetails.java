/*
 * One transaction row: fund name, type, amount and status as strings, and a creation time as a
 * long.
 */
package com.mibevia.app.beans.bean;

public class TransDetails {
    public String fundName;
    public String transType;
    public String amount;
    public String status;
    public long createTime;
}

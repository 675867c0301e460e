/*
 * Plain holder for one income entry: a title, an amount kept as text, and a creation time as a
 * long.
 */
package com.mibevia.app.beans.bean;

public class AccumulativeIncome {
    public String title;
    public String amount;
    public long createTime;
}

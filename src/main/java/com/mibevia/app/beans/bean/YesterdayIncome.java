/*
 * A title and an amount, both strings, with no time field.
 */
package com.mibevia.app.beans.bean;

public class YesterdayIncome {
    public String title;
    public String amount;
}

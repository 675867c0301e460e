/*
 * Extends FinanceItem with a single int borrowSetId, which is 0 until it is set.
 */
package com.mibevia.app.beans.bean;

import com.mibevia.app.beans.response.FinanceItem;

public class WorryFreeFinanceInfo extends FinanceItem {
    public int borrowSetId;
}

/*
 * Response extending BaseResp whose data field is a list of AccumulativeIncome entries, null until
 * it is assigned.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import com.mibevia.app.beans.bean.AccumulativeIncome;

import java.util.List;

public class AccumulativeIncomeResp extends BaseResp {
    public List<AccumulativeIncome> data;
}

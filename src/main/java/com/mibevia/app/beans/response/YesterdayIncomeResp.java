/*
 * Response whose data is a bare list of YesterdayIncome rows, not a wrapper object.
 */
package com.mibevia.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.mibevia.app.beans.bean.YesterdayIncome;

import java.util.List;

public class YesterdayIncomeResp extends BaseResp {
    public List<YesterdayIncome> data;
}

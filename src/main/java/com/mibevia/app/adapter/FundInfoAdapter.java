/*
 * Binds each held fund into the shared record row: its abbreviation with the fund number in
 * parentheses, then shares, market value and yesterday's income. Each label is added only when its
 * value is non-null.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;

import com.mibevia.R;
import com.mibevia.app.beans.bean.MyFundInfo;

import java.util.List;

/** The user's funds: name and code, market value, yesterday's income and shares held. */
public class FundInfoAdapter extends SimpleListAdapter<MyFundInfo> {

    public FundInfoAdapter(List<MyFundInfo> funds, Context context) {
        super(funds, R.layout.item_record);
    }

    @Override
    protected void bind(View view, MyFundInfo fund, int position) {
        // A null fundNo drops the parentheses, so only the abbreviation shows.
        text(view, R.id.tv_title, fund.fundAbbrev + (fund.fundNo == null ? "" : "(" + fund.fundNo + ")"));
        text(view, R.id.tv_date, fund.fundShares == null ? null : "持有份额：" + fund.fundShares);
        text(view, R.id.tv_amount, fund.marketValue == null ? null : "市值 " + fund.marketValue);
        text(view, R.id.tv_status, fund.yesterdayIncome == null ? null : "昨日 " + fund.yesterdayIncome);
    }
}

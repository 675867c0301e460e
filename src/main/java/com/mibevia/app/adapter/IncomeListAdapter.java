/*
 * Binds each received income into the shared record row with its title, date and amount. The
 * status field is always given null, and a createTime of zero or less shows no date.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.bean.AccumulativeIncome;

import java.util.List;

/** Income already received: source, date and amount. */
public class IncomeListAdapter extends SimpleListAdapter<AccumulativeIncome> {

    public IncomeListAdapter(Context context, List<AccumulativeIncome> incomes) {
        super(incomes, R.layout.item_record);
    }

    @Override
    protected void bind(View view, AccumulativeIncome income, int position) {
        text(view, R.id.tv_title, income.title);
        text(view, R.id.tv_date, income.createTime > 0 ? DateFormatUtils.formatDate(income.createTime) : null);
        text(view, R.id.tv_amount, income.amount);
        text(view, R.id.tv_status, null);
    }
}

/*
 * Shows each income source as a record row with only its title and amount; the date and status
 * views get null and are hidden.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;

import com.mibevia.R;
import com.mibevia.app.beans.bean.YesterdayIncome;

import java.util.List;

/** Yesterday's income by source. */
public class YesterdayIncomeAdapter extends SimpleListAdapter<YesterdayIncome> {

    public YesterdayIncomeAdapter(Context context, List<YesterdayIncome> incomes) {
        super(incomes, R.layout.item_record);
    }

    @Override
    protected void bind(View view, YesterdayIncome income, int position) {
        text(view, R.id.tv_title, income.title);
        text(view, R.id.tv_date, null);
        text(view, R.id.tv_amount, income.amount);
        text(view, R.id.tv_status, null);
    }
}

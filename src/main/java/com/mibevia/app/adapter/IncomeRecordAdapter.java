/*
 * Binds each repayment entry into a four-column row through cell: period, amount, date and status.
 * The adapter is constructed with no list.
 */
package com.mibevia.app.adapter;

import android.view.View;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.response.IncomeRecordListResp.Data.IncomeRecord;

/** Repayment schedule of one investment: period, amount, date and status. */
public class IncomeRecordAdapter extends SimpleListAdapter<IncomeRecord> {

    public IncomeRecordAdapter() {
        super(null, R.layout.retrieve_details_activity_listview_item);
    }

    @Override
    protected void bind(View view, IncomeRecord record, int position) {
        // Without a period from the server, the row number is used, so the third row shows "3".
        cell(view, R.id.tv_issue_number, record.periods == null ? String.valueOf(position + 1) : record.periods);
        cell(view, R.id.tv_unincome_interest, record.incomeAmount);
        // An incomeTime of zero or less shows an empty date.
        cell(view, R.id.tv_deadline, record.incomeTime > 0 ? DateFormatUtils.formatDate(record.incomeTime) : "");
        cell(view, R.id.tv_status, record.status);
    }
}

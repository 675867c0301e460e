/*
 * Binds fund transactions to record rows, with a title made of the fund name and the transaction
 * type.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.bean.TransDetails;

import java.util.List;

/** Fund transactions: fund and kind, time, amount and status. */
public class TransDetailsAdapter extends SimpleListAdapter<TransDetails> {

    public TransDetailsAdapter(Context context, List<TransDetails> details) {
        super(details, R.layout.item_record);
    }

    @Override
    protected void bind(View view, TransDetails detail, int position) {
        // A null transType adds nothing, so the title is just the fund name; otherwise a space
        // separates the two, e.g. fund "A" and type "buy" give "A buy".
        text(view, R.id.tv_title, detail.fundName + (detail.transType == null ? "" : " " + detail.transType));
        text(view, R.id.tv_date, detail.createTime > 0 ? DateFormatUtils.formatDateTime(detail.createTime) : null);
        text(view, R.id.tv_amount, detail.amount);
        text(view, R.id.tv_status, detail.status);
    }
}

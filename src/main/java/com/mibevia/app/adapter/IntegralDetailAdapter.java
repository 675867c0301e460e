/*
 * Fills the shared record row with a points entry's title, time and points, and leaves the status
 * view hidden.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.bean.IntegralDetail;

import java.util.List;

/** Points earned or spent: reason, time and points. */
public class IntegralDetailAdapter extends SimpleListAdapter<IntegralDetail> {

    public IntegralDetailAdapter(Context context, List<IntegralDetail> details) {
        super(details, R.layout.item_record);
    }

    @Override
    protected void bind(View view, IntegralDetail detail, int position) {
        text(view, R.id.tv_title, detail.title);
        // A createTime of zero or less counts as missing: text receives null, which hides the date
        // view instead of formatting zero.
        text(view, R.id.tv_date, detail.createTime > 0 ? DateFormatUtils.formatDateTime(detail.createTime) : null);
        text(view, R.id.tv_amount, detail.integral);
        text(view, R.id.tv_status, null);
    }
}

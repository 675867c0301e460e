/*
 * Fills the three cells of the deposit record row with a top-up's formatted time,
 * currency-prefixed amount and status text.
 */
package com.mibevia.app.adapter;

import android.view.View;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.response.RechargeListResp.Data.RechargeInfo;

import java.util.List;

/** Top-ups: time, amount and status. */
public class RechargeLogAdapter extends SimpleListAdapter<RechargeInfo> {

    public RechargeLogAdapter(List<RechargeInfo> records) {
        super(records, R.layout.deposit_record_item);
    }

    @Override
    protected void bind(View view, RechargeInfo record, int position) {
        // cell never hides a view, so every row keeps all three columns, even when a value is
        // empty.
        cell(view, R.id.tv_record_time, DateFormatUtils.formatDateTime(record.createTime));
        cell(view, R.id.tv_record_amount, "￥" + record.amount);
        cell(view, R.id.tv_record_status, record.status);
    }
}

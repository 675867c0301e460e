/*
 * Fills the deposit record row's time, amount and status cells from a redemption, reading
 * redemptionAmount rather than an amount field.
 */
package com.mibevia.app.adapter;

import android.view.View;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.response.RedemptionHistoryResp.Data.RedemptionHistory;

import java.util.List;

/** Past redemptions: time, amount and status. */
public class RedemptionHistoryAdapter extends SimpleListAdapter<RedemptionHistory> {

    public RedemptionHistoryAdapter(List<RedemptionHistory> histories) {
        super(histories, R.layout.deposit_record_item);
    }

    @Override
    protected void bind(View view, RedemptionHistory history, int position) {
        // Plain cells keep every column visible, so the table stays aligned from row to row.
        cell(view, R.id.tv_record_time, DateFormatUtils.formatDateTime(history.createTime));
        cell(view, R.id.tv_record_amount, "￥" + history.redemptionAmount);
        cell(view, R.id.tv_record_status, history.status);
    }
}

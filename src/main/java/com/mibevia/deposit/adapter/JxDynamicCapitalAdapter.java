package com.mibevia.deposit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.mibevia.R;
import com.mibevia.deposit.beans.response.FindDynamicCapitalResp.Data.AccountLog;

import java.util.List;

/** One Jx account log entry per row, as the platform's account log shows it. */
public class JxDynamicCapitalAdapter extends BaseAdapter {

    private List<AccountLog> logs;

    public void setData(List<AccountLog> logs) {
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs == null ? 0 : logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_history_activity_listview_item, parent, false);
        }
        AccountLog log = logs.get(position);
        setText(convertView, R.id.tv_account_log_type, log.accountLogType);
        setText(convertView, R.id.tv_amount, "￥" + log.amount);
        setText(convertView, R.id.tv_available_amount, "￥" + FormatUtils.formatDecimal(log.availableAmount, 2));
        setText(convertView, R.id.tv_create_time, StringUtils.isEmpty((CharSequence) log.createTime) ? "" : DateFormatUtils.formatTime(Long.parseLong(log.createTime)));
        setText(convertView, R.id.tv_freeze_amount, "￥" + log.freezeAmount);
        setText(convertView, R.id.tv_unincome_amount, "￥" + log.unincomeAmount);
        double total = log.freezeAmount + log.availableAmount + log.unincomeAmount + log.loanAmount;
        setText(convertView, R.id.tv_total_amount, "￥" + FormatUtils.formatDecimal(total, 2));
        return convertView;
    }

    private static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}

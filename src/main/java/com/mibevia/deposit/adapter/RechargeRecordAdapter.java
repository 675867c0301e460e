package com.mibevia.deposit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.deposit.beans.response.DepositRechargeRecordResp.Data.DepositRechargeInfo;

import java.util.List;

/** One top-up (or withdrawal) per row: time, amount, status. */
public class RechargeRecordAdapter extends BaseAdapter {

    private final List<? extends DepositRechargeInfo> records;

    public RechargeRecordAdapter(List<? extends DepositRechargeInfo> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_record_item, parent, false);
        }
        DepositRechargeInfo info = records.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(DateFormatUtils.formatTime(info.createTime));
        ((TextView) convertView.findViewById(R.id.tv_record_amount)).setText("￥" + info.amount);
        ((TextView) convertView.findViewById(R.id.tv_record_status)).setText(info.status);
        return convertView;
    }
}

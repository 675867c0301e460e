/*
 * Binds each AccountLog from the list given to setLogs to one row showing its type, amounts,
 * creation time and a computed total. getView reads the list at bind time and keeps the entry
 * being bound in currentLog, which each bind overwrites. Every amount gets the ￥ prefix. Available
 * and total go through FormatUtils.formatDecimal with 2, while amount, freeze and unincome are
 * printed as they come.
 */
package com.mibevia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FindAccountLogResp;
import com.mibevia.app.beans.response.FindAccountLogResp.Data.AccountLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionHistoryAdapter extends BaseAdapter{

	public LayoutInflater inflater = LayoutInflater.from(MinxinApplication
			.getInstance().getBaseContext());
	/** logs 交易记录**/
	private List<AccountLog> logs;
	/**
	 * Holds only the log of the most recent getView call and carries nothing from one row to the
	 * next.
	 */
	private FindAccountLogResp.Data.AccountLog currentLog;

	@Override
	public int getCount() {
		return (logs == null) ? 0 : logs.size();
	}
	public void setLogs(List<AccountLog> accountLogList) {
		this.logs = accountLogList;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionHolder holder;
		if (convertView == null) {
			holder = new TransactionHolder();
			convertView = inflater.inflate(R.layout.transaction_history_activity_listview_item, null);
			holder.type = (TextView)convertView.findViewById(R.id.tv_account_log_type);
			holder.amount = (TextView)convertView.findViewById(R.id.tv_amount);
			holder.availableAmount = (TextView)convertView.findViewById(R.id.tv_available_amount);
			holder.createTime = (TextView)convertView.findViewById(R.id.tv_create_time);
			holder.freezeAmount = (TextView)convertView.findViewById(R.id.tv_freeze_amount);
			holder.totalAmount = (TextView)convertView.findViewById(R.id.tv_total_amount);
			holder.unincomeAmount = (TextView)convertView.findViewById(R.id.tv_unincome_amount);
	
			convertView.setTag(holder);

		} else {
			holder = (TransactionHolder) convertView.getTag();
		}
		// Guards against a position past the current list size; such a row is returned with its
		// views unchanged.
		if(position < logs.size()) {
			currentLog = logs.get(position);
			holder.type.setText(currentLog.accountLogType);
			holder.amount.setText("￥" + currentLog.amount);
			
			double availableAmount = currentLog.availableAmount;
			holder.availableAmount.setText("￥" + FormatUtils.formatDecimal(availableAmount,2));
			
			// 格式化时间
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String createTime = "";
			// createTime is text holding milliseconds since the epoch. Empty text leaves the time
			// cell blank, and non-numeric text makes Long.parseLong throw.
			if (!StringUtils.isEmpty((CharSequence) currentLog.createTime)) {
				long currcetTime = Long.parseLong(currentLog.createTime);
				Date date = new Date(currcetTime);
				createTime = df.format(date);
			}
			holder.createTime.setText(createTime);
			
			holder.freezeAmount.setText("￥"+currentLog.freezeAmount);
			holder.unincomeAmount.setText("￥" + currentLog.unincomeAmount);
			// The total adds four fields, including loanAmount, which has no cell of its own:
			// freeze 100 + available 50.5 + unincome 20 + loan 0 gives 170.5 before formatting.
			double totalAmount = (currentLog.freezeAmount)+
					(currentLog.availableAmount)+currentLog.unincomeAmount+currentLog.loanAmount;
			holder.totalAmount.setText("￥" + FormatUtils.formatDecimal(totalAmount, 2));
		}
		return convertView;
	}

	public final class TransactionHolder {
		public TextView type;
		public TextView createTime;
		public TextView amount;
		public TextView freezeAmount;
		public TextView totalAmount;
		public TextView availableAmount;
		public TextView unincomeAmount;
	}
}

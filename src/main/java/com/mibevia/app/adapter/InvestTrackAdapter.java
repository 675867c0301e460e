/*
 * Binds a user's investment records into rows of a tender-style layout, each with a progress arc,
 * rate, term, invested amount and title. The record list can be replaced after construction
 * through setRecords, and a listener can be stored through setListener. Every bind parses the
 * amount and rate strings of the record, so a value that is not numeric throws a
 * NumberFormatException out of getView.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.util.FormatUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.GetUserInvestTrackResp;
import com.mibevia.app.view.BigArcView;

import java.text.DecimalFormat;
import java.util.List;

public class InvestTrackAdapter extends BaseAdapter {

	public LayoutInflater inflater = null;

	private Context context;

	private List<GetUserInvestTrackResp.InvestRecord> records;

	private GetUserInvestTrackResp.InvestRecord currentRecord;

	private ActionListener listener;

	public InvestTrackAdapter(Context context,
			List<GetUserInvestTrackResp.InvestRecord> items) {
		this.inflater = LayoutInflater
				.from(MinxinApplication.getInstance2().getBaseContext());
		this.context = context;
		this.records = items;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the reference changes; the list shows the new records once notifyDataSetChanged is
	 * called.
	 */
	public void setRecords(List<GetUserInvestTrackResp.InvestRecord> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		InvestTrackViewHolder holder;
		if (convertView == null) {
			holder = new InvestTrackViewHolder();
			convertView = inflater.inflate(
					R.layout.tendering_fragment_listview_item, null);

			// 圆环
			holder.arcView = (BigArcView) convertView
					.findViewById(R.id.arc_view);

			// 年化利率，期数
			holder.annualRateView = (TextView) convertView
					.findViewById(R.id.tv_annual_rate);
			holder.periodsView = (TextView) convertView
					.findViewById(R.id.tv_periods_total_number);

			// 标题
			holder.titleView = (TextView) convertView
					.findViewById(R.id.borrowTitle);
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_title);

			holder.totalAmountView = (TextView) convertView
					.findViewById(R.id.tv_total_investment_amount);
			holder.interestView = (TextView) convertView
					.findViewById(R.id.tv_interest);

			convertView.setTag(holder);
		} else {
			holder = (InvestTrackViewHolder) convertView.getTag();
		}

		// The title background is set on every bind and is the same drawable for each row.
		holder.titleLayout
				.setBackgroundResource(R.drawable.retrieve_fragment_listview_item_title_bg);

		currentRecord = records.get(position);

		// 设置投资金额
		DecimalFormat df = new DecimalFormat("#0.00");
		String investAmountString = df.format(Double.valueOf(currentRecord.amount));
		holder.totalAmountView.setText("￥" + investAmountString);

		// 设置期数
		holder.periodsView.setText(currentRecord.borrowSetLoanPeriod + "个月");

		// 设置年化利率
		holder.annualRateView.setText(FormatUtils.formatRate(Float
				.parseFloat(currentRecord.borrowSetAnnualRate)) + "%");

		// 预期收益
		holder.interestView.setText("计算中");

		// 设置百分比例
		holder.arcView
				.setScore((int) ((currentRecord.investPercent) * (100)));

		// 标题
		holder.titleView.setText(currentRecord.borrowSetName);


		return convertView;
	}

	/***
	 * 列表单个列表项控件
	 */
	public final class InvestTrackViewHolder {

		// 圆环
		public BigArcView arcView;

		// 标题布局
		public RelativeLayout titleLayout;

		// 标题
		public TextView titleView;

		// 已投金额和预期收益
		public TextView totalAmountView;
		public TextView interestView;

		// 年化利率和期数
		public TextView annualRateView;
		public TextView periodsView;

	}

}

/*
 * Binds each investment record to a row of the tendering list item layout, filling the amount,
 * period, annual rate, title and arc view from the record at the same index. The list is given
 * once in the constructor and read directly in getView, so changes to it appear only after the
 * view is refreshed. Views are found once per inflated row and kept in an InvestRecordHolder tag.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.InvestRecordResp.Data.InvestRecordInfo;
import com.mibevia.app.view.BigArcView;

import java.text.DecimalFormat;
import java.util.List;

public class InvestRecordAdapter extends BaseAdapter {
	public LayoutInflater inflater = LayoutInflater.from(
			MinxinApplication.getInstance().getBaseContext());
	private List<InvestRecordInfo> records;
	private com.app.mobile.base.ActionListener itemClickListener;
	private Context context;

	public InvestRecordAdapter(Context context,
			List<InvestRecordInfo> investRecordList) {
		this.context = context;
		this.records = investRecordList;
	}

	public void setOnItemClickListener(
			com.app.mobile.base.ActionListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return (records == null) ? 0 : records.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View Convertview, ViewGroup arg2) {
		InvestRecordHolder holder;
		if (Convertview == null) {

			holder = new InvestRecordHolder();
			Convertview = inflater.inflate(
					R.layout.tendering_fragment_listview_item, null);
			holder.arcView = (BigArcView) Convertview
					.findViewById(R.id.arc_view);
			holder.totalInvestmentAmount = (TextView) Convertview
					.findViewById(R.id.tv_total_investment_amount);
			holder.interest = (TextView) Convertview
					.findViewById(R.id.tv_interest);
			holder.annualRate = (TextView) Convertview.findViewById(R.id.tv_annual_rate);
			holder.periodsTotal = (TextView) Convertview.findViewById(R.id.tv_periods_total_number);
			holder.borrowTitle = (TextView) Convertview.findViewById(R.id.borrowTitle);
			
			Convertview.setTag(holder);
		} else {
			holder = (InvestRecordHolder) Convertview.getTag();
		}
		// The pattern #0.00 always prints two decimals and at least one integer digit, so 1500
		// becomes 1500.00 and 0.5 becomes 0.50, and the result gets the ￥ prefix.
		DecimalFormat df = new DecimalFormat("#0.00");
		String sum=df.format(Double.valueOf(records.get(i).investAmount));
		holder.totalInvestmentAmount.setText("￥" + sum);
		// A loanPeriodType of exactly "1" shows the period in days (天); any other value, null
		// included, shows months (个月).
		if("1".equals(records.get(i).loanPeriodType)){
			holder.periodsTotal.setText(records.get(i).loanPeriod
					+ "天");
		}else{
			holder.periodsTotal.setText(records.get(i).loanPeriod
					+ "个月");
		}
		// annualRate is text parsed with Float.parseFloat, so a null or non-numeric value throws
		// here; the formatted number gets a % suffix.
		holder.annualRate.setText(
				FormatUtils.formatNumber(Float.parseFloat((records.get(i).annualRate)))+"%");
		
		// The interest cell always reads 计算中 (calculating) and takes no value from the record.
		holder.interest.setText("计算中");
		
		// investPercentInt is passed to the arc view on every bind, so a reused row shows the new
		// record's value.
		holder.arcView.setScore(records.get(i).investPercentInt);
		
		holder.borrowTitle.setText(records.get(i).borrowTitle);
		
		return Convertview;
	}

	public final class InvestRecordHolder {

		public BigArcView arcView;
		public TextView totalInvestmentAmount;
		public TextView interest;
		public TextView annualRate;
		public TextView periodsTotal;
		public TextView borrowTitle;
	}
}

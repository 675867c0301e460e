/*
 * Binds investor records into alternately shaded list rows, masking each investor's name down to
 * its first character plus asterisks. The list is supplied after construction through
 * setInvesters, and getCount reports zero until then, so the list asks for no rows before data
 * arrives. Amounts are shown as whole numbers, while the date and number fields are shown as
 * given.
 */
package com.mibevia.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FindInvesterResp;

import java.util.List;

public class InvestRecordAdapter2 extends BaseAdapter {

	public LayoutInflater inflater = null;

	private List<FindInvesterResp.Data.InvesterInfo> investers;

	private FindInvesterResp.Data.InvesterInfo currentInvester;

	@Override
	public int getCount() {
		return investers == null ? 0 : investers.size();
	}

	/**
	 * No context or list is taken here; rows inflate from the application context and setInvesters
	 * supplies the data.
	 */
	public InvestRecordAdapter2() {
		this.inflater = LayoutInflater.from(MinxinApplication
				.getInstance2().getBaseContext());
	}

	/**
	 * Only the reference is replaced; the list view shows the new rows after notifyDataSetChanged
	 * is called.
	 */
	public void setInvesters(
			List<FindInvesterResp.Data.InvesterInfo> investers) {
		this.investers = investers;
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
		
		InvestRecordViewHolder holder;
		if (convertView == null) {
			
			holder = new InvestRecordViewHolder();
			
			convertView = inflater.inflate(R.layout.finance_investment_record_fargment_listview_item, null);
			
			// 账号
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_account_name);
			// 投资金额
			holder.amountView = (TextView)convertView.findViewById(R.id.tv_investment_amount);
			// 投资日期
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_investment_date);
			holder.numView = (TextView)convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (InvestRecordViewHolder) convertView.getTag();
		}
		
		// Guards the lookup against positions beyond the current list.
		if(position < investers.size()){
			currentInvester = investers.get(position);
			
			String name = currentInvester.realName;
            // The mask keeps the first character and pads by length: "AB" gives "A*", "ABC" gives
            // "A**", "ABCD" gives "A***", and a one-character name or one of five or more, such as
            // "ABCDE", gives four stars.
            if(name!=null && !"".equalsIgnoreCase(name)){
            	if(name.length()==2){
            		holder.nameView.setText(name.substring(0, 1)+"*");
            	}else if(name.length()==3){
            		holder.nameView.setText(name.substring(0, 1)+"**");
            	}else if(name.length()==4){
            		holder.nameView.setText(name.substring(0, 1)+"***");
            	}else{
            		holder.nameView.setText(name.substring(0, 1)+"****");
            	}            	
            }else{
            	holder.nameView.setText("---");
            }
            
            // The cast to long drops the fraction, so 1500.9 shows as "1500".
            holder.amountView.setText("" + (long) currentInvester.money);
            holder.dateView.setText(currentInvester.date);
            holder.numView.setText(currentInvester.num);
            
		}
		
		//奇数和偶数行背景色设置
		if(position % 2 == 0){
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#F9F9F9"));
		}
		
		return convertView;

	}

	public final class InvestRecordViewHolder {
		
		//账号
		public TextView nameView;
		
		//投资金额
		public TextView amountView;
		
		//投资日期
		public TextView dateView;
		
		public TextView numView;

	}
}

/*
 * Binds each used CouponInfo to one row showing its value, threshold, term condition, applicable
 * borrow types and use time. The list comes from the constructor and is read at bind time, and the
 * entry being bound is kept in currentCoupon. Type "1" coupons show a whole-number amount with
 * couponLabel visible. Other types show the amount as a percentage with the label hidden.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FindAllCouponTicketResp.Data.CouponInfo;

import java.util.List;

public class UsedCouponAdapter extends BaseAdapter {

	public LayoutInflater inflater = LayoutInflater.from(MinxinApplication
			.getInstance().getBaseContext());
	/** coupons 已使用的优惠券**/
	private List<CouponInfo> coupons;
	
	private CouponInfo currentCoupon;
	
	private Context context;
	public UsedCouponAdapter(Context context, List<CouponInfo> couponInfos) {
		this.context = context;
		this.coupons = couponInfos;
	}
	@Override
	public int getCount() {
		return (coupons == null) ? 0 : coupons.size();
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
		UsedCouponHolder holder;
		if (convertView == null) {

			holder = new UsedCouponHolder();
			convertView = inflater.inflate(R.layout.used_arch_fragment_listview_item, null);
			holder.investmentAmount = (TextView)convertView.findViewById(R.id.tv_investment_amount);
			holder.investmentHorizon = (TextView)convertView.findViewById(R.id.tv_investment_horizon);
			holder.scopeApplication = (TextView)convertView.findViewById(R.id.tv_scope_application);
			holder.useTime = (TextView)convertView.findViewById(R.id.tv_use_time);
			holder.amount = (TextView)convertView.findViewById(R.id.tv_amount);
			holder.couponLabel = (TextView)convertView.findViewById(R.id.tv_coupons_1);

			convertView.setTag(holder);

		} else {
			holder = (UsedCouponHolder) convertView.getTag();
		}
		// A position past the list size returns the view with its contents unchanged.
		if(position < coupons.size()) {
			currentCoupon = coupons.get(position);
			if("1".equals(currentCoupon.type)){
				holder.couponLabel.setVisibility(View.VISIBLE);
				// The cast truncates toward zero, so an amount of 49.9 shows 49.
				holder.amount.setText(""+(int)(currentCoupon.amount));
				holder.investmentAmount.setText(currentCoupon.investmentAmount + "元以上");
			}else{
				holder.couponLabel.setVisibility(View.GONE);
				// The amount is scaled by 100 into a percent. 0.5 gives 50.0, which equals its int
				// and shows 50%, while 0.125 gives 12.5 and shows 12.5%.
				double percentage = Double.valueOf(currentCoupon.amount)*100;
				holder.investmentAmount.setText(currentCoupon.investAmountString);
				if(percentage == (int)percentage){
					holder.amount.setText((int)percentage + "%");
				}else{
					
					holder.amount.setText(percentage + "%");
				}
			}
			
			
			// periodType must not be null. "0" shows months and "1" days, each followed by 及以上,
			// and any other code leaves the horizon text unchanged.
			if(currentCoupon.periodType.equals("0")){
				holder.investmentHorizon.setText(currentCoupon.borrowPeriod +"个月及以上");
				
			}else if(currentCoupon.periodType.equals("1")){
				holder.investmentHorizon.setText(currentCoupon.borrowPeriod +"天及以上");
			}
			
			// Pipes in borrowTypeName become spaces, the same way as in the unused coupon list.
			holder.scopeApplication.setText(currentCoupon.borrowTypeName.replaceAll("\\|", " "));
			// useTime is formatted with DateFormatUtils.formatDate on every bind, so a reused row
			// never keeps an older time.
			holder.useTime.setText(DateFormatUtils.formatDate(currentCoupon.useTime));
		}
		return convertView;
	}

	public final class UsedCouponHolder {
		public TextView investmentAmount;
		public TextView investmentHorizon;
		public TextView useTime;
		public TextView scopeApplication;
		public TextView amount;
		public TextView couponLabel;
	}

}

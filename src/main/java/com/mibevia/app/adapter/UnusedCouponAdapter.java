/*
 * Binds each unused CouponInfo to one row showing its amount, investment threshold, term
 * condition, validity dates and applicable borrow types. The coupon list is given in the
 * constructor and read at bind time, and the entry being bound is kept in currentCoupon. The
 * threshold and term texts are chosen from the coupon's type and periodType codes.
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

public class UnusedCouponAdapter extends BaseAdapter {

	public LayoutInflater inflater = LayoutInflater.from(MinxinApplication
			.getInstance().getBaseContext());
	/** coupons 未使用的优惠券**/
	private List<CouponInfo> coupons;
	private CouponInfo currentCoupon;
	
	private Context context;
	public UnusedCouponAdapter(Context context, List<CouponInfo> couponInfos) {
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
		UnusedCouponHolder holder;
		if (convertView == null) {
			holder = new UnusedCouponHolder();
			convertView = inflater.inflate(R.layout.unused_arch_fragment_listview_item, null);
			holder.investmentAmount = (TextView)convertView.findViewById(R.id.tv_investment_amount);
			holder.investmentHorizon = (TextView)convertView.findViewById(R.id.tv_investment_horizon);
			holder.remainingDays = (TextView)convertView.findViewById(R.id.tv_remaining_days);
			holder.scopeApplication = (TextView)convertView.findViewById(R.id.tv_scope_application);
			holder.amount = (TextView)convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);

		} else {
			holder = (UnusedCouponHolder) convertView.getTag();
		}
		// A position past the list size returns the view with its contents unchanged.
		if(position < coupons.size()) {
			currentCoupon = coupons.get(position);
			holder.amount.setText("￥" + currentCoupon.amount);
			// Type "1", compared without regard to case, shows investmentAmount followed by 元以上
			// (yuan and above); any other type shows investAmountString as given.
			if("1".equalsIgnoreCase(currentCoupon.type)){
				holder.investmentAmount.setText(currentCoupon.investmentAmount + "元以上");
			}else{
				holder.investmentAmount.setText(currentCoupon.investAmountString);
			}
			// periodType must not be null, since equals is called on it. "0" reads as months and
			// "1" as days, each followed by 及以上 (and above). Any other code, or a null
			// borrowPeriod, leaves the horizon text as the recycled row had it.
			if(currentCoupon.periodType.equals("0")
					&&currentCoupon.borrowPeriod != null){
				holder.investmentHorizon.setText(currentCoupon.borrowPeriod +"个月及以上");
				
			}else if(currentCoupon.periodType.equals("1")
					&&currentCoupon.borrowPeriod != null){
				holder.investmentHorizon.setText(currentCoupon.borrowPeriod +"天及以上");
			}
			
			// Shows the start and end dates joined by 至 (to), both formatted by
			// DateFormatUtils.formatDate.
			holder.remainingDays.setText(DateFormatUtils.formatDate(currentCoupon.startTime)
					+"至"+DateFormatUtils.formatDate(currentCoupon.endTime));
			// The pipe is escaped because replaceAll takes a regex, so "A|B|C" becomes "A B C"; a
			// null borrowTypeName throws.
			holder.scopeApplication.setText(currentCoupon.borrowTypeName.replaceAll("\\|", " "));
			
		}
		return convertView;
	}

	public final class UnusedCouponHolder {
		public TextView investmentAmount;
		public TextView investmentHorizon;
		public TextView remainingDays;
		public TextView scopeApplication;
		public TextView amount;
	}
}

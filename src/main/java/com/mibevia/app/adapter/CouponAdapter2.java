/*
 * Binds coupon records into list rows, caching each row's views in a holder attached to the
 * inflated row. Each bind reads the coupon at the row's position and fills amount, minimum
 * investment, term, scope and expiry date. The type field chooses between a fixed amount and a
 * percentage rate, and the period type chooses month or day wording. The coupon being bound is
 * kept in a field that every getView call overwrites.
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
import com.mibevia.app.beans.response.FindAllCouponTicketResp;

import java.util.List;

public class CouponAdapter2 extends BaseAdapter {

	public LayoutInflater inflater = null;

	private Context context;

	private List<FindAllCouponTicketResp.Data.CouponInfo> coupons;

	private FindAllCouponTicketResp.Data.CouponInfo currentCoupon;

	/**
	 * Rows are inflated through the application context; the list is held by reference, so changes
	 * to it show once the adapter is notified.
	 */
	public CouponAdapter2(
			Context context,
			List<FindAllCouponTicketResp.Data.CouponInfo> items) {
		this.inflater = LayoutInflater
				.from(MinxinApplication.getInstance2().getBaseContext());
		this.context = context;
		this.coupons = items;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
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
		CouponViewHolder holder;
		if (convertView == null) {
			holder = new CouponViewHolder();
			
			convertView = inflater.inflate(
					R.layout.expire_arch_fragment_listview_item, null);

			holder.investAmountView = (TextView) convertView.findViewById(R.id.tv_investment_amount);
			holder.horizonView = (TextView) convertView.findViewById(R.id.tv_investment_horizon);
			holder.scopeView = (TextView) convertView.findViewById(R.id.tv_scope_application);
			holder.expireTimeView = (TextView) convertView.findViewById(R.id.tv_expire_time);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.couponTagView  = (TextView) convertView.findViewById(R.id.tv_coupons_1);

			
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		
		// Guards the list lookup against positions outside the coupon list.
		if(position < coupons.size()){
			currentCoupon = coupons.get(position);
			
			//type为"1"显示金额，其他显示百分比
			if("1".equals(currentCoupon.type)){
				// The tag view is shown for fixed-amount coupons and hidden in the other branch,
				// so a recycled row never keeps the previous coupon's tag state.
				holder.couponTagView.setVisibility(View.VISIBLE);
				// The amount is cast to int, dropping any fraction, so 50.0 shows as "50".
				holder.amountView.setText(""+(int)currentCoupon.amount);
				holder.investAmountView.setText(currentCoupon.investmentAmount + "元以上");
			}else{
				holder.investAmountView.setText(currentCoupon.investAmountString);
				holder.couponTagView.setVisibility(View.GONE);
				
				// Percentage coupons store a fraction that is scaled by 100: 0.25 becomes 25.0 and
				// the int comparison matches, so it shows "25%"; 0.125 becomes 12.5, does not
				// match, and shows "12.5%".
				double doubleAmount = Double.valueOf(currentCoupon.amount) * 100;
				if(doubleAmount == (int)doubleAmount){
					holder.amountView.setText((int)doubleAmount + "%");
				}else{
					holder.amountView.setText(doubleAmount + "%");
				}
			}
						
			//periodType为"0"按月, 为"1"按天
			if(currentCoupon.periodType.equals("0")){
				holder.horizonView.setText(currentCoupon.borrowPeriod + "个月及以上");
			}else if(currentCoupon.periodType.equals("1")){
				holder.horizonView.setText(currentCoupon.borrowPeriod + "天及以上");
			}
			
			// replaceAll takes a regular expression, hence the escaped pipe; a name such as "A|B"
			// shows as "A B".
			holder.scopeView.setText(currentCoupon.borrowTypeName.replaceAll("\\|", " "));
			holder.expireTimeView.setText(DateFormatUtils.formatDate(currentCoupon.endTime));
		}
		
		return convertView;
	}
	
	public final class CouponViewHolder {
		
		// 投资金额
		public TextView investAmountView;
		// 投资期限
		public TextView horizonView;
		//适用范围
		public TextView scopeView;
		// 到期时间
		public TextView expireTimeView;
		
		public TextView amountView;
		
		//区分是否满减
		public TextView couponTagView;
		
	}
}

/*
 * Binds coupon records to list rows and adds one trailing row that shows only a placeholder
 * layout. getView inflates the row layout once for each recycled view and keeps its child views in
 * a holder stored as the view's tag. It then fills that holder from the coupon at the same
 * position. Coupons of type "1" show a whole-number amount on one background, and every other type
 * shows the amount as a percentage on a different background.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.lidroid.xutils.BitmapUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FindCouponTicketListAvaResp;

import java.util.ArrayList;

/**
 * 用于加载优惠券
 */
public class CouponAdapter extends BaseAdapter
{
	private ArrayList<FindCouponTicketListAvaResp.Data.Coupon> coupons;
	private Context context;
	private BitmapUtils bitmapUtils;

	/**
	 * The list is kept by reference. Items the caller adds or removes appear the next time the
	 * list is redrawn.
	 */
	public CouponAdapter(Context context, ArrayList<FindCouponTicketListAvaResp.Data.Coupon> coupons)
	{
		this.coupons = coupons;
		this.context = context;
		this.bitmapUtils = new BitmapUtils(MinxinApplication.appContext);
	}

	/**
	 * With 3 coupons this reports 4 rows. Position 3 is the placeholder row that getView handles.
	 */
	@Override
	public int getCount()
	{
		// 多一条空的数据
		return coupons.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CouponViewHolder viewHolder;
		// A row is inflated only when no view is offered for reuse. The holder saves repeating
		// every findViewById lookup on each bind.
		if (convertView == null)
		{
			viewHolder = new CouponViewHolder();
			convertView = View.inflate(MinxinApplication.getInstance2().getBaseContext(), R.layout.select_coupon_item, null);
			viewHolder.amountText = (TextView) convertView.findViewById(R.id.tv_invest_maney);
			viewHolder.yangText = (TextView) convertView.findViewById(R.id.tv_yang);
			viewHolder.residueDaysText = (TextView) convertView.findViewById(R.id.tv_residue_day);
			viewHolder.deadlineText = (TextView) convertView.findViewById(R.id.tv_invest_deadline);
			viewHolder.useScopeText = (TextView) convertView.findViewById(R.id.tv_use_scope);
			viewHolder.couponNumberText = (TextView) convertView.findViewById(R.id.tv_coupon_number);
			viewHolder.emptyItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_last);
			viewHolder.couponBackground = (RelativeLayout) convertView.findViewById(R.id.iv_couponID);
			viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (CouponViewHolder) convertView.getTag();
		}
		// This is true only for the trailing extra position. For example, with 3 coupons, position
		// 3 gives 3 < 4. Both branches set both visibilities because a recycled view may have been
		// the other kind of row.
		if(coupons.size() < (position + 1)) {
			viewHolder.emptyItemLayout.setVisibility(View.VISIBLE);
			viewHolder.itemLayout.setVisibility(View.GONE);
		} else {
			FindCouponTicketListAvaResp.Data.Coupon item = coupons.get(position);
			viewHolder.emptyItemLayout.setVisibility(View.GONE);
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
			viewHolder.amountText.setText(item.investmentAmount + "元以上");
			// Shows the validity as a range, with the formatted start time, "至", then the
			// formatted end time.
			viewHolder.residueDaysText.setText(DateFormatUtils.formatTime(item.startTime) + "至" + DateFormatUtils.formatTime(item.endTime));
			viewHolder.deadlineText.setText(item.borrowPeriod + "月");

			// replaceAll takes a regular expression, so the pipe is escaped. Each "|" becomes a
			// space, so "A|B" shows as "A B".
			viewHolder.useScopeText.setText(item.borrowTypeName.replaceAll("\\|", " "));
			if ("1".equals(item.type)) {
				viewHolder.yangText.setVisibility(View.VISIBLE);
				// The cast to int drops any fraction, so an amount of 50.0 shows as "50".
				viewHolder.couponNumberText.setText((int) item.amount + "");
				viewHolder.couponBackground.setBackgroundResource(R.drawable.xianjianquan_big_bg);
			} else {
				viewHolder.yangText.setVisibility(View.GONE);
				// The amount is scaled by 100 for display. When the product has no fraction it
				// prints as an integer, so 0.5 gives "50%". Otherwise the double is printed as is,
				// so 0.125 gives "12.5%".
				double tempAmount = Double.valueOf(item.amount) * 100;
				if(tempAmount == (int) tempAmount) {
					viewHolder.couponNumberText.setText((int) tempAmount + "%");
				} else {
					viewHolder.couponNumberText.setText(tempAmount + "%");
				}
				viewHolder.couponBackground.setBackgroundResource(R.drawable.jiaxiquan_big_bg);
			}
		}


		return convertView;
	}

	private class CouponViewHolder
	{
		public TextView amountText;

		public TextView useScopeText;

		public TextView deadlineText;


		public TextView residueDaysText;

		public TextView couponNumberText;

		public TextView yangText;
		public RelativeLayout couponBackground;

		public LinearLayout emptyItemLayout;
		public LinearLayout itemLayout;

	}
}

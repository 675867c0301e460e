/*
 * Binds usable coupons to selectable rows and highlights the one the hosting screen has chosen.
 * Each row is built from the item at its position. Type "1" is drawn as a cash amount and type "2"
 * as a percentage, followed by the period, end date and type names. The chosen id is read straight
 * from the Activity passed in, which must be a SelectCouponsActivity or a
 * SelectSpendableCouponsActivity. Redrawing the list after that id changes moves the highlight.
 */
package com.mibevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.activity.SelectCouponsActivity;
import com.mibevia.app.activity.SelectSpendableCouponsActivity;
import com.mibevia.app.beans.response.GetAllTicketResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 可使用
 *
 */
public class SpendableCouponAdapter extends BaseAdapter
{

	/**
	 * This is held as an Activity rather than a plain Context because getView casts it to read the
	 * selected coupon id.
	 */
	private Activity activity;

	private List<GetAllTicketResp.Data.UseList> coupons = new ArrayList<>();

	public SpendableCouponAdapter(List<GetAllTicketResp.Data.UseList> coupons, Activity activity)
	{
		// The list is kept by reference. Changes made by the caller appear on the next redraw.
		this.coupons = coupons;
		this.activity = activity;
	}
	@Override
	public int getCount()
	{
		return this.coupons == null ? 0 : this.coupons.size();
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
		SpendableCouponViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new SpendableCouponViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.lv_item_select_spendable_coupons, null);
			// 现金券类型
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_coupons_type);
			// 加息券箭头上方的信息1
			viewHolder.amountInfoText = (TextView) convertView.findViewById(R.id.tv_coupons_info1);
			// 加息券箭头上方的信息2
			viewHolder.periodText = (TextView) convertView.findViewById(R.id.tv_coupons_info2);
			// 现金券签名类型
			viewHolder.signText = (TextView) convertView.findViewById(R.id.tv_coupons_sign_type);
			// 现金券可用时间
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_coupons_time);
			// 现金券内容的第一部分
			viewHolder.prefixText = (TextView) convertView.findViewById(R.id.tv_coupons_1);
			// 现金券内容的第二部分
			viewHolder.valueText = (TextView) convertView.findViewById(R.id.tv_coupons_2);
			// 金额后的提示文字
			viewHolder.hintText = (TextView) convertView.findViewById(R.id.text);

			viewHolder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.rl_coupons);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.btn_check);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (SpendableCouponViewHolder) convertView.getTag();
		}

		final GetAllTicketResp.Data.UseList item = coupons.get(position);


		// Only types "1" and "2" are drawn. Any other type sets none of these texts.
		if ("1".equalsIgnoreCase(item.type))
		{
			viewHolder.typeText.setText("现金券");
			viewHolder.prefixText.setTextSize(12);
			viewHolder.prefixText.setText("￥");
			viewHolder.valueText.setTextSize(25);
			viewHolder.valueText.setText(item.amount);

			viewHolder.valueText.getPaint().setFakeBoldText(true);
			viewHolder.amountInfoText.setText(item.investmentAmount + "元");
			viewHolder.hintText.setText("以上，投资");
		}
		else if ("2".equalsIgnoreCase(item.type))
		{
			viewHolder.typeText.setText("加息券");
			viewHolder.prefixText.setTextSize(25);
			viewHolder.amountInfoText.setText(item.investAmountString);

			// The amount is scaled by 100. A whole result prints without a fraction, so 0.5 gives
			// "50", while 0.125 gives "12.5". The second text view then shows "%".
			double tempAmount = Double.valueOf(item.amount) * 100;
			if(tempAmount == (int) tempAmount) {
				viewHolder.prefixText.setText((int) tempAmount + "");
			} else {
				viewHolder.prefixText.setText(tempAmount + "");
			}
			viewHolder.prefixText.getPaint().setFakeBoldText(true);
			viewHolder.valueText.setTextSize(12);
			viewHolder.valueText.setText("%");
			viewHolder.hintText.setText("，");

		}
		// For example, borrowPeriod 3 shows "3个月" when periodType is "0" and "3天" when it is "1".
		// Any other periodType sets no period text.
		if ("0".equalsIgnoreCase(item.periodType))
		{
			viewHolder.periodText.setText(item.borrowPeriod + "个月");
		} else if ("1".equalsIgnoreCase(item.periodType))
		{
			viewHolder.periodText.setText(item.borrowPeriod + "天");
		}
		// The date shown is the end time. endTime must be non-null; when it is empty the time text
		// is blank, otherwise it must parse as a long.
		String time = "";
		if (!item.endTime.isEmpty())
		{
			time = DateFormatUtils.formatDate(Long.valueOf(item.endTime));
		}
		viewHolder.timeText.setText(time);
		// Pipes become spaces and trim removes the spaces at the ends, so "A|B|" shows as "A B".
		String sign = item.borrowTypeName.replaceAll("\\|"," ").trim();
		viewHolder.signText.setText(sign);
		// The selected id comes from getSelectCouponsId when the host is a SelectCouponsActivity.
		// Otherwise it is read from the selectedCouponId field of SelectSpendableCouponsActivity,
		// and any other Activity type fails that cast. String.valueOf makes this a text comparison
		// with item.id. The selection is shown only through the background drawables of the row
		// and the checkbox, never through the checkbox's checked state.
		if (String.valueOf(activity instanceof SelectCouponsActivity ? ((SelectCouponsActivity) activity).getSelectCouponsId()
				: ((SelectSpendableCouponsActivity) activity).selectedCouponId).equals(item.id))
		{
			viewHolder.itemBackground.setBackgroundResource(R.drawable.bg_selected_coupons);
			viewHolder.checkBox.setBackgroundResource(R.drawable.checkbox_selected_coupons);
		} else {
			viewHolder.itemBackground.setBackgroundResource(R.drawable.bg_select_coupons);
			viewHolder.checkBox.setBackgroundResource(R.drawable.checkbox_select_coupons);
		}
		return convertView;
	}

	class SpendableCouponViewHolder
	{
		// 现金券类型
		TextView typeText;
		// 加息券箭头上方的信息1
		TextView amountInfoText;
		// 加息券箭头上方的信息2
		TextView periodText;
		// 现金券签名类型
		TextView signText;
		TextView hintText;
		// 现金券可用时间
		TextView timeText;
		// 现金券内容的第一部分
		TextView prefixText;
		// 现金券内容的第二部分
		TextView valueText;
		//背景
		RelativeLayout itemBackground;

		CheckBox checkBox;
	}
}

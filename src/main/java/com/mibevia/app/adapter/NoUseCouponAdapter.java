/*
 * Binds coupons that cannot be used to list rows, and one row can expand to show why its coupon is
 * unavailable. getView fills a holder-cached row from the item at its position. Type "1" is drawn
 * as a cash amount after a currency sign, and every other type as a percentage. The period,
 * validity dates and type names follow. The public selectedId, set by the caller before a redraw,
 * decides which row expands. Expanding uses setViewHeight to grow the background and slides in the
 * reason text.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可使用
 * 
 *
 */
public class NoUseCouponAdapter extends BaseAdapter
{

	private Context context;
	/**
	 * getView compares this with each item's id. Only the matching row can show its reason layout.
	 */
	public String selectedId = "";

	private List<GetAllTicketResp.Data.Nouselist> coupons = new ArrayList<>();

	public NoUseCouponAdapter(List<GetAllTicketResp.Data.Nouselist> coupons, Context context)
	{
		this.coupons = coupons;
		this.context = context;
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
		NoUseCouponViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new NoUseCouponViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_select_coupons, null);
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
			// 不可用原因
			viewHolder.promptText = (TextView) convertView.findViewById(R.id.tv_prompt);
			// 金额后的提示文字
			viewHolder.hintText = (TextView) convertView.findViewById(R.id.text);
			// 不可用原因布局
			viewHolder.promptLayout = (LinearLayout) convertView.findViewById(R.id.ll_prompt);
			viewHolder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.Rl_coupons_bg);
			// A newly inflated row starts with the reason layout visible. The check in getView
			// reads this state before it sets the final one.
			viewHolder.promptLayout.setVisibility(View.VISIBLE);
			viewHolder.promptIcon = (ImageView) convertView.findViewById(R.id.iv_prompt);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (NoUseCouponViewHolder) convertView.getTag();
		}

		final GetAllTicketResp.Data.Nouselist item = coupons.get(position);

		// Text sizes and texts are set in both branches because a recycled row may have shown the
		// other coupon type. In this branch the small "￥" comes first and the large bold amount
		// follows.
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
		} else
		{
			viewHolder.typeText.setText("加息券");
			viewHolder.amountInfoText.setText(item.investAmountString);
			viewHolder.prefixText.setTextSize(25);

			// The amount is scaled by 100. A whole result prints without a fraction, so 0.5 gives
			// "50", while 0.125 gives "12.5". The "%" sign goes in the second text view.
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
		// For example, borrowPeriod 6 shows "6个月" when periodType is "0" and "6天" when it is "1".
		// Any other periodType sets no period text.
		if ("0".equalsIgnoreCase(item.periodType))
		{
			viewHolder.periodText.setText(item.borrowPeriod + "个月");
		} else if ("1".equalsIgnoreCase(item.periodType))
		{
			viewHolder.periodText.setText(item.borrowPeriod + "天");
		}
		// Both times must be non-null. An empty one leaves its date blank; otherwise it must
		// parse as a long.
		String startTime = "";
		if (!item.startTime.isEmpty())
		{
			startTime = DateFormatUtils.formatDate(Long.valueOf(item.startTime));
		}
		String endTime = "";
		if (!item.endTime.isEmpty())
		{
			endTime = DateFormatUtils.formatDate(Long.valueOf(item.endTime));
		}
		viewHolder.timeText.setText(startTime + "至" + endTime + "有效");
		// Pipes become spaces and trim removes the spaces at the ends, so "A|B|" shows as "A B".
		String sign = item.borrowTypeName.replaceAll("\\|"," ").trim();
		viewHolder.signText.setText(sign);
		// The animation starts 24 dp above the reason layout's resting place and slides down into
		// place over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -(int) DimenUtil.dipToPx(context.getResources(), 24), 0);
		animation.setDuration(500);
		// The row expands only when it is the selected item and its reason layout is currently
		// hidden. A selected row whose reason is already visible, including a newly inflated one,
		// takes the collapse branch instead. Expanded rows get a 114 dp background and collapsed
		// rows 90 dp.
		if (selectedId.equals(item.id)&&viewHolder.promptLayout.getVisibility() != View.VISIBLE)
		{
			setViewHeight(viewHolder.itemBackground,114);
			viewHolder.promptLayout.setVisibility(View.VISIBLE);
			viewHolder.promptText.setText(item.useMsg);
			viewHolder.promptLayout.setAnimation(animation);
		} else {
			setViewHeight(viewHolder.itemBackground,90);
			viewHolder.promptLayout.setVisibility(View.GONE);
			// Clears any slide animation still attached to a recycled view so that a collapsed row
			// does not replay it.
			viewHolder.promptLayout.clearAnimation();
		}
		return convertView;
	}

	/**
	 * 设置view的高度
	 * @param view
	 * @param height dp
	 */
	private void setViewHeight(View view,int height) {
		// The layout params are cast according to the parent's layout type. A parent that is
		// neither a LinearLayout nor a RelativeLayout leaves the height as it was. The dp value is
		// converted to pixels with DimenUtil.
		if (view.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.height = (int) DimenUtil.dipToPx(context.getResources(), height);
			view.setLayoutParams(params);
		} else if (view.getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.height = (int) DimenUtil.dipToPx(context.getResources(), height);
			view.setLayoutParams(params);
		}
	}

	class NoUseCouponViewHolder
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
		// 不可用原因
		TextView promptText;
		// 不可用原因布局
		LinearLayout promptLayout;
		//背景
		RelativeLayout itemBackground;
		ImageView promptIcon;
	}
}

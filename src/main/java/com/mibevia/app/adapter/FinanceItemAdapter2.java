/*
 * Binds finance product records into home-list rows and plays a slide-in animation the first time
 * a row position comes into range. The tab type given at construction fixes the rate text colors
 * and is passed to the progress arcs, while each record's status picks which of four arc views is
 * shown. The animation reads two AppState fields set outside this adapter, the last visible
 * position and the scroll direction, together with lastAnimatedPosition, which only grows for the
 * life of the adapter. The available amount is grouped in thousands by a string routine inside
 * getView.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FinanceItem;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.view.SmallCompleteArcView;
import com.mibevia.app.view.SmallNowFullArcView;
import com.mibevia.app.view.SmallRepaymentArcView;
import com.mibevia.app.view.SmallTextPercentArcView;

import java.util.List;

public class FinanceItemAdapter2 extends BaseAdapter {

	public LayoutInflater inflater = null;

	private Context context;

	private List<FinanceItem> items;

	/**
	 * Highest position animated so far; it starts at -1 so position 0 can animate, and because it
	 * only increases, a row that has already passed never animates again in this adapter instance.
	 */
	private int lastAnimatedPosition = -1;
	
	/**
	 * Only "commonFinance", "preferenceFinance" and "noviciateFinance" set rate colors; any other
	 * value leaves the layout's colors in place.
	 */
	private String tabType;

	public FinanceItemAdapter2(Context context,
			List<FinanceItem> items, String tabType) {
		this.inflater = LayoutInflater
				.from(MinxinApplication.getInstance2().getBaseContext());
		this.context = context;
		this.items = items;
		this.tabType = tabType;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		FinanceItemViewHolder holder;
		if (convertView == null) {
			holder = new FinanceItemViewHolder();
			
			convertView = inflater.inflate(
					R.layout.finance_home_listview_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.rateView = (TextView) convertView.findViewById(R.id.tv_annualRate);
			holder.signView = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.horizonView = (TextView) convertView.findViewById(R.id.tv_horizon);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);

			holder.percentArcView = (SmallTextPercentArcView) convertView.findViewById(R.id.percent_arc);
			holder.fullArcView = (SmallNowFullArcView) convertView.findViewById(R.id.full_arc);
			holder.repaymentArcView = (SmallRepaymentArcView) convertView.findViewById(R.id.repayment_arc);
			holder.completeArcView = (SmallCompleteArcView) convertView.findViewById(R.id.complete_arc);			
			
			convertView.setTag(holder);
		} else {
			holder = (FinanceItemViewHolder) convertView.getTag();
		}
		
		
		//根据tabType设置标的利率、利率符号文字颜色
		if("commonFinance".equals(tabType)){
			holder.rateView.setTextColor(context.getResources().getColor(R.color.color_tab_4));
			holder.signView.setTextColor(context.getResources().getColor(R.color.color_tab_4));
		}else if("preferenceFinance".equals(tabType)){
			holder.rateView.setTextColor(context.getResources().getColor(R.color.color_tab_3));
			holder.signView.setTextColor(context.getResources().getColor(R.color.color_tab_3));
		}else if("noviciateFinance".equals(tabType)){
			holder.rateView.setTextColor(context.getResources().getColor(R.color.color_tab_2));
			holder.signView.setTextColor(context.getResources().getColor(R.color.color_tab_2));
		}
		

		//每次刷新页面仅对当前滑动范围里没见过的执行动画
		if ((position < AppState.lastVisiblePosition) && (position > lastAnimatedPosition)) {
			
			Animation animation = null;
			
			// A downward scroll slides rows in from the right, anything else from the left.
			if (AppState.scrollDown) {
				animation = AnimationUtils.loadAnimation(context, R.anim.list_anim_right_in);
			}else{
				animation = AnimationUtils.loadAnimation(context, R.anim.list_anim_left_in);
			}
			// Each row's duration grows by 40 ms per position, so position 5 runs 200 ms longer
			// than position 0, staggering the rows as they appear.
			animation.setDuration(animation.getDuration() + position*40);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			convertView.setAnimation(animation);
			
			lastAnimatedPosition = position;
		}		
		
		FinanceItem item = items.get(position);
			
		holder.titleView.setText(item.getTitle());
		
		// Type "2" records show their own rate plus the additional rate summed; all others show
		// annualRate after normalizeRate.
		if("2".equals(item.borrowType)){
			holder.rateView.setText(FormatUtils.formatPercent(item.itselfRate + item.additionalRate));
		}else{
			holder.rateView.setText(FormatUtils.formatPercent(FormatUtils.normalizeRate(item.annualRate)));
		}
		
		// A period type of 0 means months; any other value is shown as days.
		if(item.loanPeriodType == 0){
			holder.horizonView.setText(item.loanPeriod + "个月");
		}else{
			holder.horizonView.setText(item.loanPeriod + "天");
		}
		
        // 可投金额，加千分位逗号
        String str = item.canInvestAmount;
        // Grouping works on the reversed digits so groups of three count from the right: "1234567"
        // reverses to "7654321", the loop builds "765," then "765,432,", the short tail "1" ends
        // it, and reversing "765,432,1" gives "1,234,567".
        StringBuffer str1 = new StringBuffer(str);
        str = str1.reverse().toString();
        String temp = "";
        int i = 0;
        // 每三位加一个逗号
        while (i < str.length()) {
                // When the digits divide evenly, as in "123456", the last pass appends an empty
                // tail after "654,321,", which is why the trailing comma must be stripped below to
                // end with "123,456".
                if(i*3+3>str.length()){
                        temp += str.substring(i * 3, str.length());
                        break;
                }
                temp += str.substring(i * 3, i * 3 + 3) + ",";
                i++;
        }
        // 把末尾逗号去掉
        if (temp.endsWith(",")) {
                temp = temp.substring(0, temp.length() - 1);

        }
        StringBuffer str2 = new StringBuffer(temp);
        String str_amount = str2.reverse().toString();
		holder.amountView.setText(str_amount);
				

		//根据标的状态显示对应的圆环
		int progress = item.investPercentInt;
		
		// Each handled status shows one arc and hides the other three, since a recycled row may
		// still show the previous record's arc; only status 2 receives the invested percentage,
		// and 2 and 6 receive the tab type.
		switch(item.status){
			case 2:
				holder.percentArcView.setVisibility(View.VISIBLE);
				holder.percentArcView.setProgress(progress, tabType);
				holder.fullArcView.setVisibility(View.GONE);
				holder.repaymentArcView.setVisibility(View.GONE);
				holder.completeArcView.setVisibility(View.GONE);
				break;
			case 6:
				holder.fullArcView.setVisibility(View.VISIBLE);
				holder.fullArcView.setContent(tabType);
				holder.percentArcView.setVisibility(View.GONE);
				holder.repaymentArcView.setVisibility(View.GONE);
				holder.completeArcView.setVisibility(View.GONE);
				break;
			case 7:
				holder.repaymentArcView.setVisibility(View.VISIBLE);
				holder.fullArcView.setVisibility(View.GONE);
				holder.percentArcView.setVisibility(View.GONE);
				holder.completeArcView.setVisibility(View.GONE);
				break;
			case 9:
				holder.completeArcView.setVisibility(View.VISIBLE);
				holder.fullArcView.setVisibility(View.GONE);
				holder.percentArcView.setVisibility(View.GONE);
				holder.repaymentArcView.setVisibility(View.GONE);
				break;
		}

		return convertView;
	}

	public final class FinanceItemViewHolder {
		
		// 标的title
		public TextView titleView;
		
		// 利率和百分号
		public TextView rateView;
		public TextView signView;
		
		// 标的期限、可投金额
		public TextView horizonView;
		public TextView amountView;
		
		// 进度圆环
		public SmallTextPercentArcView percentArcView;
		// status为6时显示
		public SmallNowFullArcView fullArcView;
		// status为7时显示
		public SmallRepaymentArcView repaymentArcView;
		// status为9时显示
		public SmallCompleteArcView completeArcView;	
		
	}
}

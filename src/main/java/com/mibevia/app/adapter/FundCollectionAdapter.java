/*
 * Binds a user's collected funds into list rows. Each row is styled first by fund status: the
 * paused state shows a stop button and grey colors, and the normal state colors the income figure
 * by the sign of showRate. The fund type then picks which figures and captions fill the two data
 * columns: money-market funds show the seven-day rate and per-ten-thousand profit, others the
 * one-year return and latest net value. Both status branches set the same six views, so a recycled
 * row carries over no styling from its previous fund.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.bean.FundCollectionInfo;

import java.util.List;

public class FundCollectionAdapter extends BaseAdapter{
	

	public LayoutInflater inflater = null;
	private Context context;
	private List<FundCollectionInfo> fundList;

	public FundCollectionAdapter(Context context,
			List<FundCollectionInfo> fundList) {
		// Rows inflate through the application context, while the passed context is used to look
		// up colors in getView.
		this.inflater = LayoutInflater.from(MinxinApplication.getInstance2().getBaseContext());
		this.context = context;
		this.fundList = fundList;
	}

	@Override
	public int getCount() {
		return fundList == null ? 0 : fundList.size();
	}

	@Override
	public Object getItem(int position) {
		return fundList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundCollectionViewHolder holder = null;
		if(convertView == null){
			holder = new FundCollectionViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_fund_collection, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.incomeView= (TextView) convertView.findViewById(R.id.tv_income);
			holder.incomeTitleView = (TextView) convertView.findViewById(R.id.tv_income_title);
			holder.netWorthView = (TextView)convertView.findViewById(R.id.tv_net_worth);
			holder.netWorthTitleView = (TextView)convertView.findViewById(R.id.tv_net_worth_title);
			holder.moneyView = (TextView)convertView.findViewById(R.id.tv_money);
			holder.signView = (TextView)convertView.findViewById(R.id.tv_sign);
			holder.stopButton = (Button)convertView.findViewById(R.id.btn_fund_stop);
			holder.titleBackground = (LinearLayout)convertView.findViewById(R.id.ll_title_bg);
			holder.dataLayout = (LinearLayout)convertView.findViewById(R.id.ll_fund_data);
			// Fake bold is set only once, at inflation, because it stays on the text paint when
			// the row is recycled.
			holder.incomeView.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		}else{
			holder = (FundCollectionViewHolder) convertView.getTag();
		}
		
		FundCollectionInfo fundCollection = fundList.get(position);
		// The status match ignores case, and a null status falls to the normal branch since
		// equalsIgnoreCase returns false for null.
		if("3".equalsIgnoreCase(fundCollection.fundStatus)){ //暂停状态 灰色
			
			holder.stopButton.setVisibility(View.VISIBLE);
			holder.titleBackground.setBackgroundColor(context.getResources().getColor(R.color.account_center_btn_bg));
			holder.dataLayout.setBackgroundColor(context.getResources().getColor(R.color.fund_collection_bg));
			holder.incomeView.setTextColor(context.getResources().getColor(R.color.select_coupons_info_tv_1));
			holder.signView.setTextColor(context.getResources().getColor(R.color.select_coupons_info_tv_1));
			holder.netWorthView.setTextColor(context.getResources().getColor(R.color.select_coupons_info_tv_1));
			
			
		}else{
			holder.stopButton.setVisibility(View.GONE);
			holder.dataLayout.setBackgroundColor(context.getResources().getColor(R.color.white_me));
			holder.titleBackground.setBackgroundResource(R.drawable.tendering_fragment_listview_item_title_bg);
			// A negative showRate, such as -0.35, uses the fund_yesterday_income color for both
			// income and sign; zero and positive values use color_tab_5.
			holder.incomeView.setTextColor(fundCollection.showRate< 0 ? 
					context.getResources().getColor(R.color.fund_yesterday_income):context.getResources().getColor(R.color.color_tab_5));
			holder.signView.setTextColor(fundCollection.showRate<0 ? 
					context.getResources().getColor(R.color.fund_yesterday_income):context.getResources().getColor(R.color.color_tab_5));
			holder.netWorthView.setTextColor(context.getResources().getColor(R.color.color_tab_5));
		}
		
		// The title joins the fund number and its abbreviation with one space.
		holder.titleView.setText(fundCollection.fundNo + " " + fundCollection.fundAbbrev);
		holder.incomeView.setText(FormatUtils.formatDecimal(fundCollection.showRate, 2)+ "");
		// The fund type must equal "FUND_MONEY" exactly, case included; both branches set both
		// captions on every bind so a recycled row never shows the other type's labels.
		if("FUND_MONEY".equals(fundCollection.fundType)){ //货币基金
			holder.incomeTitleView.setText("七日年化利率");
			holder.netWorthTitleView.setText("万份收益");
			holder.netWorthView.setText(fundCollection.profit10k + "");
			holder.incomeView.setText(FormatUtils.formatDecimal(fundCollection.rate7day, 2)+ "");
		}else{
			holder.incomeTitleView.setText("近一年收益");
			holder.netWorthTitleView.setText("最新净值");
			holder.netWorthView.setText(fundCollection.fundNav + "");
			holder.incomeView.setText(FormatUtils.formatDecimal(fundCollection.rateYear, 2)+ "");
		}
		// The minimum subscription value is appended after the yuan sign as it is, with no number
		// formatting.
		holder.moneyView.setText("￥" + fundCollection.showMinSubscript);
		return convertView;
	}
	
	
	public final class FundCollectionViewHolder {
		 
		 public TextView incomeView;
		 public LinearLayout titleBackground;
		 public LinearLayout dataLayout;
		 public TextView incomeTitleView;
		 public TextView netWorthTitleView;
		 public TextView netWorthView;
		 public TextView moneyView;
		 public TextView titleView;
		 public Button stopButton;
		 public TextView signView;
	 }
}

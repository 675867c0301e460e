/*
 * Binds each BankNameList entry to one shopping list row with a logo, name, score, price, time
 * line and an overlay icon set from itemSurplus. setBankList supplies the list and setMode chooses
 * how entries without a last auction score are shown; both are read at bind time. Logos load
 * through xUtils BitmapUtils from path joined with image.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.lidroid.xutils.BitmapUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.BankNameList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShoppingListAdapter extends BaseAdapter {
	public LayoutInflater inflater = LayoutInflater.from(MinxinApplication
			.getInstance().getBaseContext());
	private BitmapUtils bitmapUtils;
	private List<BankNameList> bankList;
	/**
	 * Read in getView, where 1 turns on the start-to-end time layout for entries whose
	 * lastAuctionUserscore is 0; it defaults to 0.
	 */
	private int mode;

	public void setBankList(List<BankNameList> bankList) {
		this.bankList = bankList;
	}

	public ShoppingListAdapter(Context context) {
		bitmapUtils = new BitmapUtils(MinxinApplication.appContext);
	}

	@Override
	public int getCount() {
		return bankList == null ? 0 : bankList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the entry itself, so the list must be set before a caller asks for an item.
		return bankList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void setMode(int m) {
		this.mode = m;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ShoppingListHolder holder;
		if (convertView == null) {
			holder = new ShoppingListHolder();
			convertView = inflater.inflate(R.layout.shopping_list_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.nothingIcon  = (ImageView) convertView.findViewById(R.id.iv_nothing_icon);
			convertView.setTag(holder);
		} else {
			holder = (ShoppingListHolder) convertView.getTag();
		}
		BankNameList s = bankList.get(position);
		// A null entry leaves the recycled row's views as they were.
		if(s != null){
			bitmapUtils.display(holder.logo, s.path+"/"+s.image);
			holder.name.setText(s.name);
			// Zero or below shows nothingIcon, and an itemSurplus that is not an integer makes
			// parseInt throw.
			int surplus = Integer.parseInt(s.itemSurplus);
			if(surplus <= 0){
				holder.nothingIcon.setVisibility(View.VISIBLE);
			}else{
				holder.nothingIcon.setVisibility(View.GONE);
			}
			// With mode 1 and lastAuctionUserscore 0 the row shows initScore and the 开始时间 (start
			// time) range. With mode 0, or any nonzero last score, it shows score and a single
			// 秒杀时间 (flash-sale time) stamp.
			if(s.lastAuctionUserscore ==0 && mode == 1){
				holder.score.setText(s.initScore + " ");
				holder.date.setText("开始时间："+DateFormatUtils.formatTime(s.startTime)+"--"+DateFormatUtils.formatTime(s.endTime));
			}
			else{
				holder.score.setText(s.score +" ");
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// startTime is taken as milliseconds since the epoch and formatted in the device's
				// default time zone.
				Date date = new Date(s.startTime);
				holder.date.setText("秒杀时间："+df.format(date));
			}
			holder.price.setText("市场价:"+s.price+"元");
		}
		return convertView;
	}

	public final class ShoppingListHolder {
		public ImageView logo;
		public TextView name;
		public TextView date;
		public TextView score;
		public TextView price;
		public ImageView nothingIcon;
	}
}

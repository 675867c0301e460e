/*
 * Shows a list of BankNameList entries as a two-column grid made of list rows: each row binds the
 * entries at flat indices 2*position and 2*position+1 into a left and a right cell. setBankList
 * supplies the list and setOnItemClickListener the callback, and both are read only when rows are
 * bound or tapped. setBankList does not notify the view, so a refresh must follow it. Images are
 * shown through the Universal Image Loader with displayOptions. Each cell's click passes its flat
 * index and entry to the ActionListener.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.lidroid.xutils.BitmapUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.BankNameList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridShopAdapter extends BaseAdapter {
	public LayoutInflater inflater = LayoutInflater.from(MinxinApplication
			.getInstance().getBaseContext());
	private ActionListener itemClickListener;
	private List<BankNameList> bankList;
	private BitmapUtils bitmapUtils;
	/**
	 * Caching in memory and on disk lets cells that scroll back into view show their image again
	 * without reloading it.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(0)
			.showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true)
			.build();
	
	ImageLoader imageLoader;
	public GridShopAdapter(Context context) {
		bitmapUtils = new BitmapUtils(MinxinApplication.appContext);
		imageLoader = MinxinApplication.getImageLoader();
	}

	// two items per row, an odd last item gets a row of its own
	@Override
	public int getCount() {
		// For example, 5 entries give 5/2 + 5%2 = 2 + 1 = 3 rows and 4 entries give 2 rows; a null
		// list gives 0 rows, so getView is never asked for one.
		return bankList == null ? 0 : (bankList.size()/2 + bankList.size()%2);
	}

	public void setOnItemClickListener(ActionListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setBankList(List<BankNameList> bankList) {
		this.bankList = bankList;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final GridShopHolder holder;
		if (convertView == null) {
			holder = new GridShopHolder();
			convertView = inflater.inflate(R.layout.lv_item_smallcredit_bigshop,
					null);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.iv_smallcredit_bigshop_sp_left);
			holder.leftNothingIcon = (ImageView) convertView.findViewById(R.id.iv_nothing_icon_left);
			holder.leftName = (TextView) convertView.findViewById(R.id.tv_smallcredit_bigshop_sp_left);
			holder.leftScore = (TextView) convertView.findViewById(R.id.tv_smallcredit_bigshop_credits_left);
			holder.leftPrice = (TextView) convertView.findViewById(R.id.tv_smallcredit_bigshop_price_left);
			holder.leftContainer =  (RelativeLayout) convertView.findViewById(R.id.rl_left_credit_spinfo);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.iv_smallcredit_bigshop_sp_right);
			holder.rightNothingIcon = (ImageView) convertView.findViewById(R.id.iv_nothing_icon_right);
			holder.rightName = (TextView) convertView.findViewById(R.id.tv_smallcredit_bigshop_sp_right);
			holder.rightScore = (TextView) convertView.findViewById(R.id.tv_smallcredit_bigshop_credits_right);
			holder.rightPrice = (TextView) convertView.findViewById(R.id.tv_smallcredit_bigshop_price_right);
			holder.rightContainer =  (RelativeLayout) convertView.findViewById(R.id.rl_right_credit_spinfo);
			convertView.setTag(holder);
		} else {
			holder = (GridShopHolder) convertView.getTag();
		}
		// Row 2 maps to entries 4 and 5; each cell is bound only when its index falls inside the
		// list.
		final int pos1 = position * 2;
		final int pos2 = pos1+1;
		if(pos1 < bankList.size()){
			final BankNameList s1 =bankList.get(pos1);
			imageLoader.displayImage(s1.path+"/"+s1.image,holder.leftImage, displayOptions);
			// itemSurplus is parsed as a whole number, and text that is not an integer makes
			// Integer.parseInt throw from getView; zero or below shows the overlay icon, above
			// zero hides it, so a reused row never keeps the previous state.
			int surplus = Integer.parseInt(s1.itemSurplus);
			if(surplus <= 0){
				holder.leftNothingIcon.setVisibility(View.VISIBLE);
			}else{
				holder.leftNothingIcon.setVisibility(View.GONE);
			}
			holder.leftName.setText(s1.name);
			holder.leftScore.setText(s1.score +" ");
			holder.leftPrice.setText(s1.price+"元");
			// A new listener is attached on every bind and captures this row's pos1 and s1, so a
			// recycled view reports the entry it now shows; taps before a listener is set do
			// nothing.
			holder.leftContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemClickListener != null)
						itemClickListener.onAction(pos1,s1);
				}
			});
		}
		// Mirrors the left cell for the odd index; on the last row of an odd-length list this
		// block is skipped.
		if(pos2 < bankList.size()){
			final BankNameList s2 =bankList.get(pos2);
			imageLoader.displayImage(s2.path+"/"+s2.image,holder.rightImage, displayOptions);
			int surplus = Integer.parseInt(s2.itemSurplus);
			if(surplus <= 0){
				holder.rightNothingIcon.setVisibility(View.VISIBLE);
			}else{
				holder.rightNothingIcon.setVisibility(View.GONE);
			}
			holder.rightName.setText(s2.name);
			holder.rightScore.setText(s2.score +" ");
			holder.rightPrice.setText(s2.price+"元");
			holder.rightContainer.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
					if(itemClickListener != null)
					itemClickListener.onAction(pos2,s2);
				}
			});
		}
		// True only on the last row of an odd-length list. With 5 entries getCount is 3, 3*2-1 = 5
		// matches, and position 2 hides the right cell as INVISIBLE so it still takes up its
		// space. Every other row sets it back to VISIBLE because a reused view may arrive hidden.
		if(bankList.size() == getCount()*2-1 && position==getCount()-1 ){
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}else{
			holder.rightContainer.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the twelve child views, found once per inflated row, stored as the row's tag and
	 * reused on each rebind.
	 */
	public final class GridShopHolder {
		public RelativeLayout leftContainer;
		public RelativeLayout rightContainer;
		public ImageView leftImage;
		public ImageView leftNothingIcon;
		public ImageView rightNothingIcon;
		public ImageView rightImage;
		public TextView leftName;
		public TextView leftScore;
		public TextView leftPrice;
		public TextView rightName;
		public TextView rightScore;
		public TextView rightPrice;
	}
}

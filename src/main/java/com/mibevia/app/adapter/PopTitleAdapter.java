/*
 * Builds the rows of a title popup from parallel arrays of titles and icon resources, one row per
 * title. The constructor converts the row height from dp to pixels and records where the customer
 * service and message center titles sit. getView then shows a count badge on those rows from the
 * shared counters in GlobalValues, which are read each time a row is bound.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.DimensionUtils;
import com.mibevia.R;
import com.mibevia.app.utils.GlobalValues;

public class PopTitleAdapter extends BaseAdapter {
	public LayoutInflater inflater ;
	private String[] titles;
	private int[] icons;
	private int itemHeight;
	/**
	 * -1 means the title was not found, and no position can match it; the same holds for
	 * serviceIndex.
	 */
	private int messageIndex = -1;
	private int guideIndex;
	private int serviceIndex =-1;
	public PopTitleAdapter(Context context, String []  titles, int[] icons, int itemHeight) {
		inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.icons = icons;
		// Stored in pixels because getView writes it straight into layout params.
		this.itemHeight = DimensionUtils.dipToPx(context,itemHeight);
		// Titles are compared to the labels 咨询客服 (consult customer service), 消息中心 (message center)
		// and 新手引导 (beginner's guide). If a label repeats, the last index wins, and a null element
		// throws.
		if(titles.length>0)
		for(int i=0;i<titles.length;i++)
		{
		    if(titles[i].equalsIgnoreCase("咨询客服"))
		    {
		        serviceIndex =i;
		     }
			else if(titles[i].equalsIgnoreCase("消息中心"))
			{
				messageIndex =i;
			 }
			else if(titles[i].equals("新手引导"))
			{
				guideIndex =i;
			}
		}
		
	}

	@Override
	public int getCount() {
		return titles ==null ? 0 : titles.length;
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
		final PopTitleHolder holder;
		if (convertView == null) {
			holder = new PopTitleHolder();
			convertView = inflater.inflate(R.layout.pop_title_adapter, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.count = (Button) convertView.findViewById(R.id.tv_count);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_tp);
			holder.pic = (FrameLayout) convertView.findViewById(R.id.fl_pic);
			// Set once at inflation because the Paint belongs to the button and stays with it when
			// the row is reused.
			holder.count.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		} else {
			holder = (PopTitleHolder) convertView.getTag();
		}
		String title = titles[position];
		// icons must be at least as long as titles, or this throws ArrayIndexOutOfBoundsException.
		holder.icon.setImageResource(icons[position]);
		if (title != null && title.length() > 0 ) {
			holder.name.setText(title);
		}
		// The message badge appears only for a positive count. Above 99 it switches to the
		// tck_point_02 background and sets no text, so 120 shows no number, while 1 to 99 uses
		// tck_point_01 with the number.
		if(position == messageIndex && GlobalValues.messageCount>0){
			holder.count.setVisibility(View.VISIBLE);
			if(GlobalValues.messageCount>99){
				holder.count.setBackgroundResource(R.drawable.tck_point_02);
			}
			else{
				holder.count.setBackgroundResource(R.drawable.tck_point_01);
				holder.count.setText(""+GlobalValues.messageCount);
			}
		}
		else if (position==serviceIndex &&GlobalValues.serviceCount!=0)
		{
		    // The service badge tests for a count other than zero, so a negative serviceCount also
		    // shows it, with tck_point_01 and the negative number.
		    holder.count.setVisibility(View.VISIBLE);
		    if(GlobalValues.serviceCount>99)
		    {
		        holder.count.setBackgroundResource(R.drawable.tck_point_02);
		    }
		    else
		    {
		        holder.count.setBackgroundResource(R.drawable.tck_point_01);
		        holder.count.setText(""+GlobalValues.serviceCount);
		    }
		    
		}
		else{
			// Rows without a badge hide it on purpose, since a reused view may still show one.
			holder.count.setVisibility(View.GONE);
		}
		// Both the name and the picture frame get the pixel height on every bind, so all rows have
		// the same height.
		android.view.ViewGroup.LayoutParams params =holder.name.getLayoutParams();
		params.height = itemHeight;
		params =holder.pic.getLayoutParams();
		params.height = itemHeight;
		return convertView;
	}

	static class PopTitleHolder {
		public TextView name;
		public Button count;
		public ImageView icon;
		public FrameLayout pic;
	}
	
}

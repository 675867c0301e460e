/*
 * Shows a list of strings as buttons and reports each tap to an ActionListener, passing the tapped
 * position and an empty string. The tapped position is stored in selectedPosition. Later binds
 * color that button red and every other button black.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.app.mobile.base.ActionListener;
import com.mibevia.R;

import java.util.List;

/**
 * 消息列表的适配器
 *
 */
public class WealButtonAdapter extends BaseAdapter
{
	public LayoutInflater inflater;
	private List<String> items;
	private Context context;
	/**
	 * -1 matches no position, so all buttons start black.
	 */
	private int selectedPosition = -1;
	private int position;
	private ActionListener listener;

	public WealButtonAdapter(Context context, List<String> items, ActionListener listener)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
		this.context = context;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	@Override
	public int getCount()
	{
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		WealButtonViewHolder holder;
		if (convertView == null)
		{
			holder = new WealButtonViewHolder();
			convertView = inflater.inflate(R.layout.pop_message_weal_adapter, null);

			holder.nameButton = (Button) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else
		{
			holder = (WealButtonViewHolder) convertView.getTag();
		}

		// A null or empty string skips all binding for the row, including its text, color and
		// click listener.
		String item=this.items.get(position);
		if (item!=null&&item.length()>0)
		{
			holder.nameButton.setText(item);

			// The color comes from the stored selection. A tap only stores it, so the red button
			// appears once getView runs again for the visible rows.
			if (selectedPosition==position)
			{
				holder.nameButton.setTextColor(context.getResources().getColor(R.color.public_red));
			}else {
				holder.nameButton.setTextColor(context.getResources().getColor(R.color.black));
			}
			holder.nameButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					// position is the final parameter captured at bind time. A recycled button
					// therefore reports the row it was last bound to.
					selectedPosition=position;
					listener.onAction(position,"");
				}
			});
		}

		return convertView;
	}

	// 视图缓存
	static class WealButtonViewHolder
	{
		public Button nameButton;
	}
}

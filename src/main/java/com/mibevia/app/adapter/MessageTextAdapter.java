/*
 * Shows a list of strings as text rows and reports each tap to an ActionListener, passing the
 * tapped position and an empty string. The tapped position is stored in selectedPosition. Later
 * binds color that row's text red and every other row's text black.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.mibevia.R;

import java.util.List;

/**
 * 消息列表的适配器
 *
 */
public class MessageTextAdapter extends BaseAdapter
{
	public LayoutInflater inflater;
	private List<String> items;
	private Context context;
	/**
	 * -1 matches no position, so every row starts black.
	 */
	private int selectedPosition = -1;
	private int position;
	private ActionListener listener;

	public MessageTextAdapter(Context context, List<String> items, ActionListener listener)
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

		MessageTextViewHolder holder;
		if (convertView == null)
		{
			holder = new MessageTextViewHolder();
			convertView = inflater.inflate(R.layout.pop_message2_adapter, null);

			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else
		{
			holder = (MessageTextViewHolder) convertView.getTag();
		}

		// A null or empty string skips all binding for the row, including its text, color and
		// click listener.
		String item = this.items.get(position);
		if (item != null && item.length() > 0)
		{
			holder.nameText.setText(item);

			// The color comes from the stored selection. A tap only stores it, so the red text
			// appears once getView runs again for the visible rows.
			if (position == selectedPosition)
			{
				holder.nameText.setTextColor(context.getResources().getColor(R.color.public_red));
			} else
			{
				holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
			}
			holder.nameText.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// position is the final parameter captured at bind time. A recycled row
					// therefore reports the position it was last bound to.
					selectedPosition = position;
					listener.onAction(position, "");
				}
			});
		}

		return convertView;
	}

	// 视图缓存
	static class MessageTextViewHolder
	{
		public TextView nameText;
	}
}

/*
 * Lists delivery addresses, one row per address. Each row shows a mark for the default address,
 * then the name, phone number and full address. getView inflates a row once for each recycled
 * view, keeps its views in a holder stored as the tag, and fills them from the address at the same
 * position.
 */
package com.mibevia.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FindJfAddressVoListResp;

import java.util.ArrayList;

/**
 * 获取收货地址adapter
 * 
 *
 */
public class ShipAddressAdapter extends BaseAdapter implements ListAdapter
{
	private ArrayList<FindJfAddressVoListResp.AddressItem> addresses;

	public ShipAddressAdapter(ArrayList<FindJfAddressVoListResp.AddressItem> addresses)
	{
		this.addresses = addresses;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the list shows no rows.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position boxed as an Integer, not the address. The address has to be looked
		// up by index in the list given to the constructor.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ShipAddressViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ShipAddressViewHolder();
			convertView = View.inflate(MinxinApplication.getInstance2().getBaseContext(), R.layout.ship_address_item, null);
			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_address_salect_icon);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone_number);
			viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address_info);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ShipAddressViewHolder) convertView.getTag();
		}

		FindJfAddressVoListResp.AddressItem item = addresses.get(position);
		// Only a defaultFlag of "1" gets the checked icon. Any other value, including null, shows
		// the unselected icon. An icon is set in both cases, so a recycled row never keeps the
		// previous row's mark.
		if ("1".equals(item.defaultFlag))
		{
			viewHolder.selectIcon.setImageResource(R.drawable.integral_coorrect_icon2x);
		} else
		{
			viewHolder.selectIcon.setImageResource(R.drawable.showpwd_unselected2x);
		}
		viewHolder.nameText.setText(item.name);
		viewHolder.phoneText.setText(item.phone);
		// Province and address are joined with no separator between them.
		viewHolder.addressText.setText(item.province + item.address);

		return convertView;
	}

	private class ShipAddressViewHolder
	{
		private ImageView selectIcon;

		private TextView nameText;

		private TextView phoneText;

		private TextView addressText;
	}
}

/*
 * Feeds a pinned-section list of account money records, where a map from list position to title
 * marks which rows are section headers and every other position is a detail row read from the item
 * list at the same index. getItemViewType and isItemPinned both answer from that same map, so
 * header rows get their own recycled view type and are the rows the list pins. Detail rows color
 * the amount by its income flag and format the creation time against the reference time given at
 * construction.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevia.R;
import com.mibevia.app.utils.TimeUtils;
import com.mibevia.app.view.PinnedSectionListView.PinnedSectionCallback;
import com.mibevia.deposit.beans.bean.AccountUsedMoneyInfo;

import java.util.HashMap;
import java.util.List;

public class AccountLogAdapter extends BaseAdapter implements PinnedSectionCallback {

    private List<AccountUsedMoneyInfo> items;

    private HashMap<Integer, String> sectionTitles;

    Context context;

    Time time;

    LayoutInflater inflater;

    public long referenceTime;

    /**
     * The title map and the item list share one index space: a position found in the map is drawn
     * as a header, and getCount returns the item list's size, so the item list must cover header
     * positions too.
     */
    public AccountLogAdapter(Context c, List<AccountUsedMoneyInfo> s,
    		HashMap<Integer, String> h, long rt) {
        items = s;
        context = c;
        sectionTitles = h;
        referenceTime = rt;
        time = new Time();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        AccountLogViewHolder holder = null;
        // A fresh view gets the header or detail layout by position; a recycled convertView is
        // reused as is, which relies on getItemViewType making the same split so a header view is
        // never handed to a detail row.
        if (convertView == null) {
        	holder = new AccountLogViewHolder();
            if (sectionTitles.containsKey(position)) {
                itemView = inflater.inflate(R.layout.lv_item_find_acconut_log_year, null);
            }else {
                itemView = inflater.inflate(R.layout.lv_item_find_acconut_log_detail, null);
            }
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (AccountLogViewHolder) itemView.getTag();
        }

        // 绘制item布局
        if (sectionTitles.containsKey(position)) {
            ((TextView)itemView.findViewById(R.id.tv_year_mounth)).setText(sectionTitles.get(position));
        }else {
        	TextView incomeFrom = (TextView)itemView.findViewById(R.id.tv_income_from);
        	TextView incomeDate = (TextView)itemView.findViewById(R.id.tv_income_date);
        	TextView incomeAccount = (TextView)itemView.findViewById(R.id.tv_income_account);

            SpannableString spanStr = new SpannableString(items.get(position).amount);

            // The yellow style is used when incomeSign is true and the green one otherwise; the
            // span runs from 0 to the amount's length, so the whole amount string takes one color.
            spanStr.setSpan(new TextAppearanceSpan(context, (items.get(position).incomeSign)
                    ? R.style.find_account_log_txt_yellow : R.style.find_account_log_txt_green), 0,
                    items.get(position).amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            incomeAccount.setText(spanStr);
            // referenceTime is public and read on every bind, so a new value applies to rows drawn
            // after it is set.
            incomeDate.setText(TimeUtils.formatTime(items.get(position).createTime, referenceTime));
            incomeFrom.setText(items.get(position).title);
        }
        return itemView;
    }

    @Override
    public boolean isItemPinned(final int position) {
        return sectionTitles.containsKey(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks headers and 1 marks details; every value returned here must stay below the
        // 2 from getViewTypeCount.
        return (sectionTitles.containsKey(position)) ? 0 : 1;
    }

	static class AccountLogViewHolder {

    }
}

/*
 * Adapter that turns an array of strings into white TextViews and measures each one as it is
 * bound, so the host can size the list to its content. Each getView records the row's measured
 * height in heights at its position. When the last row is bound, the sum of all stored heights
 * goes to heightListener as onAction(0, total).
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.util.FormatUtils;

/** Rule lines of the activity page; once the last line is bound, reports the rows' total height. */
public class ActiveTextAdapter extends BaseAdapter {

    private final Context context;
    private final String[] lines;
    private final ActionListener heightListener;
    /**
     * One measured height per line, indexed by position. Rows not yet bound count as 0 in the
     * total.
     */
    private final int[] heights;

    public ActiveTextAdapter(Context context, String[] lines, ActionListener heightListener) {
        this.context = context;
        this.lines = lines;
        this.heightListener = heightListener;
        this.heights = new int[lines.length];
    }

    @Override
    public int getCount() {
        return lines.length;
    }

    @Override
    public Object getItem(int position) {
        return lines[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setTextColor(Color.WHITE);
            view.setTextSize(14);
            int padding = FormatUtils.dip2px(context, 4);
            view.setPadding(0, padding, 0, padding);
        }
        view.setText(lines[position]);
        // Measures at no more than the parent's width with an unbounded height, so wrapped text
        // reports its full height.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        heights[position] = view.getMeasuredHeight();
        // This fires on every binding of the last row, so the total may be reported several times.
        // For example, heights 40, 40 and 60 report 140.
        if (position == lines.length - 1 && heightListener != null) {
            int total = 0;
            for (int height : heights) {
                total += height;
            }
            heightListener.onAction(0, total);
        }
        return view;
    }
}

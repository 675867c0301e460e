package com.mibevia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A list of rows inflated from one layout; subclasses fill a row from its item. */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    private final int layoutId;

    protected SimpleListAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setData(List<T> items) {
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        bind(convertView, items.get(position), position);
        return convertView;
    }

    protected abstract void bind(View view, T item, int position);

    /** Sets the text of the view with that id; an empty text hides the view. */
    static TextView text(View row, int id, CharSequence text) {
        TextView view = (TextView) row.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    /** Sets the text of the view with that id, keeping it shown (a table cell). */
    static void cell(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}

/*
 * Filterable adapter for drop-down suggestions of branch names. setData keeps the full list and
 * shows all of it. The filter then scans a copy of that list and keeps the names that contain the
 * trimmed typed text, up to maxMatches. publishResults swaps that result in as the shown list and
 * refreshes the view.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Suggests branch names containing the typed text, at most maxMatches of them. */
public class BranchBankAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final int maxMatches;
    /**
     * Source list for filtering; setData never leaves it null.
     */
    private List<String> allNames;
    /**
     * What the adapter currently displays: every name after setData, or the latest matches after a
     * filter pass.
     */
    private List<String> shown = new ArrayList<>();

    public BranchBankAdapter(Context context, List<String> names, int maxMatches) {
        this.context = context;
        this.maxMatches = maxMatches;
        setData(names);
    }

    public void setData(List<String> names) {
        allNames = names == null ? new ArrayList<String>() : names;
        shown = new ArrayList<>(allNames);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(shown.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> matches = new ArrayList<>();
                // A null constraint becomes an empty string, which every non-null name contains,
                // so the first maxMatches names are returned.
                String typed = constraint == null ? "" : constraint.toString().trim();
                // Iterates a snapshot copy, because performFiltering runs on a background thread
                // while the list may change.
                for (String name : new ArrayList<>(allNames)) {
                    // Stops once maxMatches names are collected, so with maxMatches 5 only the
                    // first five matches in list order survive. A maxMatches of 0 or less yields
                    // nothing.
                    if (matches.size() >= maxMatches) {
                        break;
                    }
                    if (name != null && name.contains(typed)) {
                        matches.add(name);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

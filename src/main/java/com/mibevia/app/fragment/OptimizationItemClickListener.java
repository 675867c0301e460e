/*
 * List item click listener bound to one optimization finance fragment. It forwards the adapter
 * view, the clicked view, the position and the row id unchanged to that fragment's onItemClick.
 */
package com.mibevia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

final class OptimizationItemClickListener implements AdapterView.OnItemClickListener {
    private final OptimizationFinanceFragment fragment;

    private OptimizationItemClickListener(OptimizationFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(OptimizationFinanceFragment fragment) {
        return new OptimizationItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.fragment.onItemClick(adapterView, view, position, id);
    }
}

/*
 * Forwards list item clicks to openBidDetail on the WorryFreeFinancePageFragment captured at
 * creation, passing all four click arguments unchanged.
 */
package com.mibevia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

final class WorryFreeItemClickListener implements AdapterView.OnItemClickListener {

    private final WorryFreeFinancePageFragment fragment;

    private WorryFreeItemClickListener(WorryFreeFinancePageFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(WorryFreeFinancePageFragment fragment) {
        return new WorryFreeItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // i is the position reported by the AdapterView and l its row id; mapping them to data is
        // left to the fragment.
        this.fragment.openBidDetail(adapterView, view, i, l);
    }
}

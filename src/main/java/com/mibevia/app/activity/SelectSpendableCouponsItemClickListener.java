/*
 * List item click listener that forwards all four callback arguments unchanged to the activity's
 * onItemClick, so the activity decides what a tap at a given position means.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.AdapterView;

final class SelectSpendableCouponsItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectSpendableCouponsActivity activity;

    private SelectSpendableCouponsItemClickListener(SelectSpendableCouponsActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SelectSpendableCouponsActivity activity) {
        return new SelectSpendableCouponsItemClickListener(activity);
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is the adapter index of the tapped row; id is the row id the adapter reports
        // for it.
        activity.onItemClick(parent, view, position, id);
    }
}

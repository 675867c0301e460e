/*
 * Item click listener that hands the parent view, clicked row view, position and row id unchanged
 * to the activity's onItemClick.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.widget.AdapterView;

final class SelectUnusedCouponsItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectUnusedCouponsActivity activity;

    private SelectUnusedCouponsItemClickListener(SelectUnusedCouponsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener bound to the given activity; it is not cached.
     */
    public static AdapterView.OnItemClickListener create(SelectUnusedCouponsActivity activity) {
        return new SelectUnusedCouponsItemClickListener(activity);
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}

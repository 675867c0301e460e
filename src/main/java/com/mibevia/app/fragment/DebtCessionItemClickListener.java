/*
 * Forwards list item clicks to onItemClick on the DebtCessionFragment given at creation, passing
 * the adapter view, the row view, the position and the row id unchanged.
 */
package com.mibevia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

final class DebtCessionItemClickListener implements AdapterView.OnItemClickListener {

    private final DebtCessionFragment fragment;

    private DebtCessionItemClickListener(DebtCessionFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(DebtCessionFragment fragment) {
        return new DebtCessionItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // The position is the one the AdapterView reports, so the fragment has to map it to its
        // own data.
        this.fragment.onItemClick(adapterView, view, position, l);
    }
}

/*
 * List item click listener bound to one new-user finance fragment. It forwards the adapter view,
 * the clicked view, the position and the row id unchanged to the fragment's onItemClicked.
 */
package com.mibevia.app.fragment;

import android.view.View;
import android.widget.AdapterView;

final class NewUserItemClickListener implements AdapterView.OnItemClickListener {
    private final NewUserFinanceFragment fragment;

    private NewUserItemClickListener(NewUserFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener create(NewUserFinanceFragment fragment) {
        return new NewUserItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.fragment.onItemClicked(adapterView, view, position, id);
    }
}

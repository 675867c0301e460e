/*
 * Bridges ChromeLikeSwipeLayout's selection callback to one new-user finance fragment. The index
 * of the selected icon, received as sort, is passed straight to applySort.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.view.ChromeLikeSwipeLayout;

final class NewUserSwipeListener implements ChromeLikeSwipeLayout.SwipeListener {
    private final NewUserFinanceFragment fragment;

    private NewUserSwipeListener(NewUserFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static ChromeLikeSwipeLayout.SwipeListener create(NewUserFinanceFragment fragment) {
        return new NewUserSwipeListener(fragment);
    }

    @Override
    public void onItemSelected(int sort) {
        this.fragment.applySort(sort);
    }
}

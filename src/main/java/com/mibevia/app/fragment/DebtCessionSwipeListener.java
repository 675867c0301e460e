/*
 * Adapts the swipe layout's selection callback: the selected index from ChromeLikeSwipeLayout goes
 * to onSortChanged on the DebtCessionFragment captured at creation.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.view.ChromeLikeSwipeLayout;

final class DebtCessionSwipeListener implements ChromeLikeSwipeLayout.SwipeListener {

    private final DebtCessionFragment fragment;

    private DebtCessionSwipeListener(DebtCessionFragment fragment) {
        this.fragment = fragment;
    }

    public static ChromeLikeSwipeLayout.SwipeListener create(DebtCessionFragment fragment) {
        return new DebtCessionSwipeListener(fragment);
    }

    @Override
    public void onItemSelected(int i) {
        // The index passes through unchecked, so the fragment must accept any value the layout
        // reports.
        this.fragment.onSortChanged(i);
    }
}

/*
 * Adapts the swipe layout's selection callback: each index that ChromeLikeSwipeLayout reports goes
 * to onSortChanged on the WorryFreeFinancePageFragment.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.view.ChromeLikeSwipeLayout;

final class WorryFreeSwipeListener implements ChromeLikeSwipeLayout.SwipeListener {

    private final WorryFreeFinancePageFragment fragment;

    private WorryFreeSwipeListener(WorryFreeFinancePageFragment fragment) {
        this.fragment = fragment;
    }

    public static ChromeLikeSwipeLayout.SwipeListener create(WorryFreeFinancePageFragment fragment) {
        return new WorryFreeSwipeListener(fragment);
    }

    @Override
    public void onItemSelected(int i) {
        // The index is passed through without any range check.
        this.fragment.onSortChanged(i);
    }
}

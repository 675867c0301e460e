/*
 * Bridges ChromeLikeSwipeLayout's selection callback to one optimization finance fragment. The
 * selected icon index, received as order, is passed to onSortTabSelected.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.view.ChromeLikeSwipeLayout;

final class OptimizationSwipeListener implements ChromeLikeSwipeLayout.SwipeListener {
    private final OptimizationFinanceFragment fragment;

    private OptimizationSwipeListener(OptimizationFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static ChromeLikeSwipeLayout.SwipeListener create(OptimizationFinanceFragment fragment) {
        return new OptimizationSwipeListener(fragment);
    }

    @Override
    public void onItemSelected(int order) {
        this.fragment.onSortTabSelected(order);
    }
}

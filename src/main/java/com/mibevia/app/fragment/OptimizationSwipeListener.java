package com.mibevia.app.fragment;

import com.mibevia.app.view.ChromeLikeSwipeLayout;

/**
 * Passes the int given to the layout callback straight to onSortTabSelected on the fragment.
 */
final class OptimizationSwipeListener implements ChromeLikeSwipeLayout.c {
    private final OptimizationFinanceFragment fragment;

    private OptimizationSwipeListener(OptimizationFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static ChromeLikeSwipeLayout.c create(OptimizationFinanceFragment fragment) {
        return new OptimizationSwipeListener(fragment);
    }

    @Override
    public void a(int order) {
        this.fragment.onSortTabSelected(order);
    }
}

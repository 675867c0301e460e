package com.mibevia.app.fragment;

import com.mibevia.app.view.ChromeLikeSwipeLayout;

/**
 * Passes the int given to the layout callback straight to applySort on the fragment.
 */
final class NewUserSwipeListener implements ChromeLikeSwipeLayout.c {
    private final NewUserFinanceFragment fragment;

    private NewUserSwipeListener(NewUserFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static ChromeLikeSwipeLayout.c create(NewUserFinanceFragment fragment) {
        return new NewUserSwipeListener(fragment);
    }

    @Override
    public void a(int sort) {
        this.fragment.applySort(sort);
    }
}

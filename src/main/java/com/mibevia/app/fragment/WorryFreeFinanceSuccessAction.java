/*
 * Adapts an Rx success callback to WorryFreeFinancePageFragment: each emitted value is cast to
 * WorryFreeFinanceResp and handed to onLoadSuccess.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.WorryFreeFinanceResp;

import rx.functions.Action1;

final class WorryFreeFinanceSuccessAction implements Action1 {

    private final WorryFreeFinancePageFragment fragment;

    private WorryFreeFinanceSuccessAction(WorryFreeFinancePageFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(WorryFreeFinancePageFragment fragment) {
        return new WorryFreeFinanceSuccessAction(fragment);
    }

    @Override
    public void call(Object o) {
        // A value of another type throws ClassCastException before the fragment runs.
        this.fragment.onLoadSuccess((WorryFreeFinanceResp) o);
    }
}

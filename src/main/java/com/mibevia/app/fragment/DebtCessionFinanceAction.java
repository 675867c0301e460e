/*
 * Adapts an Rx success callback to DebtCessionFragment: each emitted value is cast to FinanceResp
 * and handed to onLoadSuccess on the captured fragment.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.FinanceResp;

import rx.functions.Action1;

final class DebtCessionFinanceAction implements Action1 {

    private final DebtCessionFragment fragment;

    private DebtCessionFinanceAction(DebtCessionFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(DebtCessionFragment fragment) {
        return new DebtCessionFinanceAction(fragment);
    }

    @Override
    public void call(Object o) {
        // An emission of another type throws ClassCastException here.
        this.fragment.onLoadSuccess((FinanceResp) o);
    }
}

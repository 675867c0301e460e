/*
 * Rx success callback bound to one optimization finance fragment. It casts each emitted item to
 * FinanceResp and delivers it to the fragment's handleFinanceResponse.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.FinanceResp;

import rx.functions.Action1;

final class OptimizationFinanceResultAction implements Action1 {
    private final OptimizationFinanceFragment fragment;

    private OptimizationFinanceResultAction(OptimizationFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(OptimizationFinanceFragment fragment) {
        return new OptimizationFinanceResultAction(fragment);
    }

    @Override
    public void call(Object o) {
        this.fragment.handleFinanceResponse((FinanceResp) o);
    }
}

/*
 * Rx error callback bound to one optimization finance fragment. It casts the emitted item to
 * Throwable and hands it to that fragment's onLoadError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class OptimizationFinanceErrorAction implements Action1 {
    private final OptimizationFinanceFragment fragment;

    private OptimizationFinanceErrorAction(OptimizationFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(OptimizationFinanceFragment fragment) {
        return new OptimizationFinanceErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        this.fragment.onLoadError((Throwable) o);
    }
}

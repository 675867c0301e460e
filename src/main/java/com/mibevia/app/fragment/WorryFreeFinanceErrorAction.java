/*
 * Adapts an Rx error callback to WorryFreeFinancePageFragment: the emitted value is cast to
 * Throwable and passed to onLoadError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class WorryFreeFinanceErrorAction implements Action1 {

    private final WorryFreeFinancePageFragment fragment;

    private WorryFreeFinanceErrorAction(WorryFreeFinancePageFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(WorryFreeFinancePageFragment fragment) {
        return new WorryFreeFinanceErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Rx emits only Throwable on the error path, so the cast holds.
        this.fragment.onLoadError((Throwable) o);
    }
}

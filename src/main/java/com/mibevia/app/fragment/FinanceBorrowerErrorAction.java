/*
 * Adapts an Rx error callback to FinanceBorrowerInfoFragment: the emitted value is cast to
 * Throwable and passed to handleError on the captured fragment.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class FinanceBorrowerErrorAction implements Action1 {

    private final FinanceBorrowerInfoFragment fragment;

    private FinanceBorrowerErrorAction(FinanceBorrowerInfoFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(FinanceBorrowerInfoFragment fragment) {
        return new FinanceBorrowerErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Rx emits only Throwable for errors, so the cast holds there.
        this.fragment.handleError((Throwable) o);
    }
}

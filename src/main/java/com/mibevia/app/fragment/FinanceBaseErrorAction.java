/*
 * Adapts an Rx error callback to FinanceBaseFragment: the emitted value is cast to Throwable and
 * handed to onLoadFailed.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class FinanceBaseErrorAction implements Action1 {

    private final FinanceBaseFragment fragment;

    private FinanceBaseErrorAction(FinanceBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(FinanceBaseFragment fragment) {
        return new FinanceBaseErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        // The cast is sound on the Rx error path, which emits only Throwable.
        this.fragment.onLoadFailed((Throwable) o);
    }
}

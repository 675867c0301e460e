/*
 * Rx error callback bound to one new-user finance fragment. It casts the emitted item to Throwable
 * and passes it to that fragment's onLoadError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class NewUserFinanceErrorAction implements Action1 {
    private final NewUserFinanceFragment fragment;

    private NewUserFinanceErrorAction(NewUserFinanceFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(NewUserFinanceFragment fragment) {
        return new NewUserFinanceErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        this.fragment.onLoadError((Throwable) o);
    }
}

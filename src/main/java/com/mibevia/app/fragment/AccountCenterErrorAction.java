/*
 * Stateless Action1 that casts each emitted value to Throwable and hands it to the static
 * AccountCenterFragment.ignoreError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class AccountCenterErrorAction implements Action1 {

    /**
     * A single shared instance is enough because it holds no fragment reference.
     */
    private static final AccountCenterErrorAction instance = new AccountCenterErrorAction();

    private AccountCenterErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        AccountCenterFragment.ignoreError((Throwable) o);
    }
}

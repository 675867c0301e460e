/*
 * Adapts an Rx error callback to the fragment: the emitted value is cast to Throwable and passed
 * to onDepositAccountError on the fragment captured at creation.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class AccountCenterMibeviaFailureAction implements Action1 {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterMibeviaFailureAction(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterMibeviaFailureAction(fragment);
    }

    @Override
    public void call(Object o) {
        // The cast holds for Rx onError values, which are always Throwable.
        this.fragment.onDepositAccountError((Throwable) o);
    }
}

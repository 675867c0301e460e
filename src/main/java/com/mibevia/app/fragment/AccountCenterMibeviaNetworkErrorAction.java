/*
 * Adapts an Rx error callback to the fragment: the emitted value is cast to Throwable and
 * forwarded to onWithdrawMsgError on the fragment captured at creation.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class AccountCenterMibeviaNetworkErrorAction implements Action1 {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterMibeviaNetworkErrorAction(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterMibeviaNetworkErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Used on the error side, where Rx emits only Throwable, so the cast holds.
        this.fragment.onWithdrawMsgError((Throwable) o);
    }
}

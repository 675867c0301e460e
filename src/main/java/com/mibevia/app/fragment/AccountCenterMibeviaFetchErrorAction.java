/*
 * Adapts an Rx error callback to the fragment: each emitted value is cast to Throwable and
 * forwarded to onAssetListError on the captured fragment.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class AccountCenterMibeviaFetchErrorAction implements Action1 {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterMibeviaFetchErrorAction(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterMibeviaFetchErrorAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Rx error values are always Throwable, so this cast cannot fail there.
        this.fragment.onAssetListError((Throwable) o);
    }
}

/*
 * Stateless Action1 that casts each emitted value to Throwable and passes it to the static
 * AccountCenterMibeviaFragment.onRechargeSwitchError.
 */
package com.mibevia.app.fragment;

import rx.functions.Action1;

final class AccountCenterMibeviaStaticErrorAction implements Action1 {

    /**
     * Holds no fragment, so one shared instance serves every subscription.
     */
    private static final AccountCenterMibeviaStaticErrorAction instance = new AccountCenterMibeviaStaticErrorAction();

    private AccountCenterMibeviaStaticErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        AccountCenterMibeviaFragment.onRechargeSwitchError((Throwable) o);
    }
}

/*
 * Adapts an Rx Action1 callback to its fragment: each emitted value is cast to
 * DepositAccountInfoResp and passed to handleDepositAccountInfo on the fragment captured at
 * creation.
 */
package com.mibevia.app.fragment;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

final class AccountCenterDepositInfoAction implements Action1 {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterDepositInfoAction(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterDepositInfoAction(fragment);
    }

    @Override
    public void call(Object o) {
        // An emission of any other type throws ClassCastException before reaching the fragment.
        this.fragment.handleDepositAccountInfo((DepositAccountInfoResp) o);
    }
}

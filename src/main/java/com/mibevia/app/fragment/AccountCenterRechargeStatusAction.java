/*
 * Adapts an Rx success callback to the fragment: each emitted value is cast to
 * CheckRechargeStatusResp and handed to handleRechargeStatus on the fragment captured at creation.
 */
package com.mibevia.app.fragment;

import com.mibevia.deposit.beans.response.CheckRechargeStatusResp;

import rx.functions.Action1;

final class AccountCenterRechargeStatusAction implements Action1 {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterRechargeStatusAction(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterRechargeStatusAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Any emission of another type throws ClassCastException here instead of reaching the
        // fragment.
        this.fragment.handleRechargeStatus((CheckRechargeStatusResp) o);
    }
}

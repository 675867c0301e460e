/*
 * Adapts an Rx success callback to the fragment: each emitted value is cast to GetWithdrawMsgResp
 * and handed to handleWithdrawMsg on the fragment given at creation.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.GetWithdrawMsgResp;

import rx.functions.Action1;

final class AccountCenterWithdrawMsgAction implements Action1 {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterWithdrawMsgAction(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterWithdrawMsgAction(fragment);
    }

    @Override
    public void call(Object o) {
        // An emission of another type fails here with ClassCastException, so the fragment never
        // sees it.
        this.fragment.handleWithdrawMsg((GetWithdrawMsgResp) o);
    }
}

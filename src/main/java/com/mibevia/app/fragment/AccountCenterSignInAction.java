/*
 * Adapts an Rx callback to AccountCenterFragment: each emitted value is cast to SignInResp and
 * passed to handleSignInResp on the fragment captured at creation.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.SignInResp;

import rx.functions.Action1;

final class AccountCenterSignInAction implements Action1 {

    private final AccountCenterFragment fragment;

    private AccountCenterSignInAction(AccountCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterFragment fragment) {
        return new AccountCenterSignInAction(fragment);
    }

    @Override
    public void call(Object o) {
        // A value of any other type throws ClassCastException before the fragment runs.
        this.fragment.handleSignInResp((SignInResp) o);
    }
}

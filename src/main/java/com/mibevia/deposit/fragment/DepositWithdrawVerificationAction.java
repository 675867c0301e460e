/*
 * Rx callback that forwards each DepositWithdrawVerificationResp to handleVerification on the
 * DepositWithdrawFragment captured by create, one of several actions and listeners built on that
 * fragment.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositWithdrawVerificationResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawVerificationAction implements Action1<DepositWithdrawVerificationResp> {

    private final DepositWithdrawFragment fragment;

    private DepositWithdrawVerificationAction(DepositWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<DepositWithdrawVerificationResp> create(DepositWithdrawFragment fragment) {
        return new DepositWithdrawVerificationAction(fragment);
    }

    /**
     * Passed unchanged, with no null check here.
     */
    @Override
    public void call(DepositWithdrawVerificationResp resp) {
        fragment.handleVerification(resp);
    }

}

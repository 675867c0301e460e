/*
 * Rx callback that forwards each DepositWithdrawResp to handleWithdrawResult on the
 * DepositWithdrawFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositWithdrawResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawResultAction implements Action1<DepositWithdrawResp> {

    /**
     * Strong reference: while this action is reachable, the fragment is reachable too.
     */
    private final DepositWithdrawFragment fragment;

    private DepositWithdrawResultAction(DepositWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns one new action per call.
     */
    public static Action1<DepositWithdrawResp> create(DepositWithdrawFragment fragment) {
        return new DepositWithdrawResultAction(fragment);
    }

    @Override
    public void call(DepositWithdrawResp resp) {
        fragment.handleWithdrawResult(resp);
    }

}

/*
 * Rx callback that forwards each DepositWithdrawInfoResp to handleBalanceCaption on the
 * DepositWithdrawFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawInfoAction implements Action1<DepositWithdrawInfoResp> {

    private final DepositWithdrawFragment fragment;

    private DepositWithdrawInfoAction(DepositWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new action bound to the given fragment; because the constructor is
     * private, this is the only way to build one.
     */
    public static Action1<DepositWithdrawInfoResp> create(DepositWithdrawFragment fragment) {
        return new DepositWithdrawInfoAction(fragment);
    }

    @Override
    public void call(DepositWithdrawInfoResp resp) {
        fragment.handleBalanceCaption(resp);
    }

}

/*
 * Rx callback that forwards each CaculateDepositWithdrawFeeResp to handleFeeResult on the
 * DepositWithdrawFragment captured by create, while DepositWithdrawThrowableAction sends
 * Throwables to that fragment's onFeeError.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.CaculateDepositWithdrawFeeResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawFeeAction implements Action1<CaculateDepositWithdrawFeeResp> {

    /**
     * Final and set only by the private constructor.
     */
    private final DepositWithdrawFragment fragment;

    private DepositWithdrawFeeAction(DepositWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<CaculateDepositWithdrawFeeResp> create(DepositWithdrawFragment fragment) {
        return new DepositWithdrawFeeAction(fragment);
    }

    @Override
    public void call(CaculateDepositWithdrawFeeResp resp) {
        fragment.handleFeeResult(resp);
    }

}

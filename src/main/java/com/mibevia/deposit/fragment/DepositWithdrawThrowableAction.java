/*
 * Rx error callback that forwards each Throwable to onFeeError on the DepositWithdrawFragment
 * captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawThrowableAction implements Action1<Throwable> {

    private final DepositWithdrawFragment fragment;

    private DepositWithdrawThrowableAction(DepositWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Throwable> create(DepositWithdrawFragment fragment) {
        return new DepositWithdrawThrowableAction(fragment);
    }

    /**
     * Nothing is caught, so an exception from onFeeError propagates out of call.
     */
    @Override
    public void call(Throwable err) {
        fragment.onFeeError(err);
    }

}

/*
 * Rx error callback that routes each Throwable to the static
 * DepositWithdrawFragment.logBalanceError through one shared instance with no fields.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawFirstErrorAction implements Action1<Throwable> {

    private DepositWithdrawFirstErrorAction() {
    }

    /**
     * Initialized eagerly at class load.
     */
    private static final DepositWithdrawFirstErrorAction instance = new DepositWithdrawFirstErrorAction();

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        DepositWithdrawFragment.logBalanceError(err);
    }

}

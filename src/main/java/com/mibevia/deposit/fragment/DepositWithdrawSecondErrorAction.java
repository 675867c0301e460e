/*
 * Rx error callback that routes each Throwable to the static
 * DepositWithdrawFragment.logWithdrawError through one shared instance with no fields.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawSecondErrorAction implements Action1<Throwable> {

    private DepositWithdrawSecondErrorAction() {
    }

    /**
     * Built eagerly when the class is initialized.
     */
    private static final DepositWithdrawSecondErrorAction instance = new DepositWithdrawSecondErrorAction();

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        DepositWithdrawFragment.logWithdrawError(err);
    }

}

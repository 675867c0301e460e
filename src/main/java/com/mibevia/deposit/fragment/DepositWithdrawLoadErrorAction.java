/*
 * Rx error callback that routes each Throwable to the static
 * DepositWithdrawFragment.logVerifyError through one shared instance with no fields.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawLoadErrorAction implements Action1<Throwable> {

    private DepositWithdrawLoadErrorAction() {
    }

    /**
     * Created once, when the class is initialized.
     */
    private static final DepositWithdrawLoadErrorAction instance = new DepositWithdrawLoadErrorAction();

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        DepositWithdrawFragment.logVerifyError(err);
    }

}

/*
 * Rx error callback that forwards each Throwable to handleLoadError on the
 * DepositWithdrawRecordFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositWithdrawRecordErrorAction implements Action1<Throwable> {

    private final DepositWithdrawRecordFragment fragment;

    private DepositWithdrawRecordErrorAction(DepositWithdrawRecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new, unshared action on each call.
     */
    public static Action1<Throwable> create(DepositWithdrawRecordFragment fragment) {
        return new DepositWithdrawRecordErrorAction(fragment);
    }

    /**
     * Nothing is caught, so exceptions from handleLoadError propagate.
     */
    @Override
    public void call(Throwable err) {
        fragment.handleLoadError(err);
    }

}

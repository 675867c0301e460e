/*
 * Rx error callback that forwards each Throwable to handleLoadError on the
 * DepositRechargeRecordFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositRechargeRecordErrorAction implements Action1<Throwable> {

    private final DepositRechargeRecordFragment fragment;

    private DepositRechargeRecordErrorAction(DepositRechargeRecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new instance bound to the given fragment; no instance is cached or reused.
     */
    public static Action1<Throwable> create(DepositRechargeRecordFragment fragment) {
        return new DepositRechargeRecordErrorAction(fragment);
    }

    @Override
    public void call(Throwable err) {
        fragment.handleLoadError(err);
    }

}

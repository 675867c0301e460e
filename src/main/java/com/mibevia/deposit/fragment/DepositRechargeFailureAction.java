/*
 * Rx error callback that keeps the DepositRechargeFragment given to create and passes each
 * received Throwable to that fragment's logError.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositRechargeFailureAction implements Action1<Throwable> {

    private final DepositRechargeFragment fragment;

    private DepositRechargeFailureAction(DepositRechargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to get an instance, since the constructor is private; each call returns a new
     * action.
     */
    public static Action1<Throwable> create(DepositRechargeFragment fragment) {
        return new DepositRechargeFailureAction(fragment);
    }

    @Override
    public void call(Throwable err) {
        fragment.logError(err);
    }

}

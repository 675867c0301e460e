/*
 * Zero-argument Rx action that calls resetCountdown on the DepositSDKRechargeFragment given to
 * create, passing no value.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action0;

/**
 * A Rx action
 */
final class DepositSdkCompleteAction implements Action0 {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkCompleteAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action0 create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkCompleteAction(fragment);
    }

    /**
     * Takes no arguments because Action0 carries no value.
     */
    @Override
    public void call() {
        fragment.resetCountdown();
    }

}

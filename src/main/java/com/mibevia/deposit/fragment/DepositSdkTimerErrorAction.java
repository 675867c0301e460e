/*
 * Rx error callback that passes each Throwable to the static
 * DepositSDKRechargeFragment.ignoreError through one shared instance with no fields.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkTimerErrorAction implements Action1<Throwable> {

    private DepositSdkTimerErrorAction() {
    }

    private static final DepositSdkTimerErrorAction instance = new DepositSdkTimerErrorAction();

    /**
     * Always returns the same instance.
     */
    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        DepositSDKRechargeFragment.ignoreError(err);
    }

}

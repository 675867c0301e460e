/*
 * Rx callback that receives Long values and passes each one to updateCountdown on the
 * DepositSDKRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkTimerAction implements Action1<Long> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkTimerAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Long> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkTimerAction(fragment);
    }

    /**
     * Each emitted value is passed as received, with no conversion or range check.
     */
    @Override
    public void call(Long time) {
        fragment.updateCountdown(time);
    }

}

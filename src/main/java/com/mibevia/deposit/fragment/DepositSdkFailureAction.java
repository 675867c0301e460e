/*
 * Rx error callback that forwards each Throwable to handleVerifyError on the
 * DepositSDKRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkFailureAction implements Action1<Throwable> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkFailureAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Throwable> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkFailureAction(fragment);
    }

    /**
     * Nothing is caught, so an exception from handleVerifyError propagates out of call.
     */
    @Override
    public void call(Throwable err) {
        fragment.handleVerifyError(err);
    }

}

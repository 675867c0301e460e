/*
 * Rx error callback that forwards each Throwable to handleCallbackError on the
 * DepositSDKRechargeFragment captured by create, while DepositSdkRechargeCallbackAction sends
 * responses to handleCallbackResponse.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkRechargeThrowableAction implements Action1<Throwable> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkRechargeThrowableAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new, unshared action on each call.
     */
    public static Action1<Throwable> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkRechargeThrowableAction(fragment);
    }

    @Override
    public void call(Throwable err) {
        fragment.handleCallbackError(err);
    }

}

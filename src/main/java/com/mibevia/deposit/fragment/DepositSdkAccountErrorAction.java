/*
 * Rx error callback that forwards each Throwable to handleAccountError on the
 * DepositSDKRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkAccountErrorAction implements Action1<Throwable> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkAccountErrorAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Throwable> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkAccountErrorAction(fragment);
    }

    /**
     * The Throwable is passed unchanged and nothing is caught, so an exception from
     * handleAccountError propagates.
     */
    @Override
    public void call(Throwable err) {
        fragment.handleAccountError(err);
    }

}

/*
 * Rx error callback that forwards each Throwable to handleCodeRequestError on the
 * DepositSDKRechargeFragment captured by create.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkSmsErrorAction implements Action1<Throwable> {

    private final DepositSDKRechargeFragment fragment;

    private DepositSdkSmsErrorAction(DepositSDKRechargeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Throwable> create(DepositSDKRechargeFragment fragment) {
        return new DepositSdkSmsErrorAction(fragment);
    }

    /**
     * The Throwable is passed unchanged, and any exception from the fragment propagates.
     */
    @Override
    public void call(Throwable err) {
        fragment.handleCodeRequestError(err);
    }

}

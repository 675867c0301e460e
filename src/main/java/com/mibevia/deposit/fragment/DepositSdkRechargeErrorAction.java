/*
 * Rx error callback that routes each Throwable to the static DepositSDKRechargeFragment.logError
 * through one shared instance that holds no fragment.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositSdkRechargeErrorAction implements Action1<Throwable> {

    private DepositSdkRechargeErrorAction() {
    }

    /**
     * Built eagerly when the class is initialized.
     */
    private static final DepositSdkRechargeErrorAction instance = new DepositSdkRechargeErrorAction();

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        DepositSDKRechargeFragment.logError(err);
    }

}

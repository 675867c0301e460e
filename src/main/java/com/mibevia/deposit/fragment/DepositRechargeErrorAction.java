/*
 * Routes each Rx error to the static DepositRechargeFragment.logError through one shared instance,
 * so no fragment reference is held.
 */
package com.mibevia.deposit.fragment;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class DepositRechargeErrorAction implements Action1<Throwable> {

    private DepositRechargeErrorAction() {
    }

    /**
     * Created once at class load; a single instance can be shared because the class has no fields.
     */
    private static final DepositRechargeErrorAction instance = new DepositRechargeErrorAction();

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        DepositRechargeFragment.logError(err);
    }

}

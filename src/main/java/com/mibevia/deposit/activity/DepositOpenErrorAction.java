/*
 * Routes each Throwable unchanged to onRuleError on the deposit-open activity passed to create; no
 * other handler is called, and the error is not changed here.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class DepositOpenErrorAction implements Action1<Throwable> {
    private final DepositOpenUpActivity activity;

    private DepositOpenErrorAction(DepositOpenUpActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(DepositOpenUpActivity activity) {
        return new DepositOpenErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onRuleError(err);
    }
}

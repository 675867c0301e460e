/*
 * Rx error callback that casts the received value to Throwable and passes it to
 * DepositOpenUpActivity.onVerifyCodeError, which handles the failure.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class OpenUpErrorAction implements Action1 {
    private final DepositOpenUpActivity activity;

    private OpenUpErrorAction(DepositOpenUpActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(DepositOpenUpActivity activity) {
        return new OpenUpErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        activity.onVerifyCodeError((Throwable) error);
    }
}

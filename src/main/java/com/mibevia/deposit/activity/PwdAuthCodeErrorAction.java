/*
 * Routes each Throwable unchanged to onRequestCodeError on the password-auth activity passed to
 * create; this action adds no logging or retry of its own.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class PwdAuthCodeErrorAction implements Action1<Throwable> {
    private final JxPwdAuthActivity activity;

    private PwdAuthCodeErrorAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxPwdAuthActivity activity) {
        return new PwdAuthCodeErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onRequestCodeError(err);
    }
}

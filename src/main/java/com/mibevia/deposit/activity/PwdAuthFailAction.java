/*
 * Routes each Throwable unchanged to onPhoneNumberError on the password-auth activity passed to
 * create; nothing is checked or logged before delivery.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class PwdAuthFailAction implements Action1<Throwable> {
    private final JxPwdAuthActivity activity;

    private PwdAuthFailAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxPwdAuthActivity activity) {
        return new PwdAuthFailAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onPhoneNumberError(err);
    }
}

/*
 * Sends each Throwable unchanged to onVerifyCodeError on the password-auth activity given to
 * create; that activity stays referenced for as long as this action lives.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class PwdAuthDialErrorAction implements Action1<Throwable> {
    private final JxPwdAuthActivity activity;

    private PwdAuthDialErrorAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxPwdAuthActivity activity) {
        return new PwdAuthDialErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onVerifyCodeError(err);
    }
}

/*
 * Forwards each Throwable unchanged to onSetPasswordError on the password-auth activity captured
 * by create, with no filtering or logging of its own.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class PwdAuthErrorAction implements Action1<Throwable> {
    private final JxPwdAuthActivity activity;

    private PwdAuthErrorAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxPwdAuthActivity activity) {
        return new PwdAuthErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onSetPasswordError(err);
    }
}

/*
 * Routes stream errors to the change-login-password screen's auth-code error handler; each item is
 * cast to Throwable, so only Throwables may reach call.
 */
package com.mibevia.reactive.activity;

import rx.functions.Action1;

final class IdentifyCodeErrorAction implements Action1 {
    private final ChangeLoginPwdActivity activity;

    private IdentifyCodeErrorAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeLoginPwdActivity activity) {
        return new IdentifyCodeErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        this.activity.onAuthCodeError((Throwable) error);
    }
}

/*
 * Forwards failures from an RxJava stream to the change-login-password screen's phone-number error
 * handler, casting each item to Throwable, so a non-Throwable item raises ClassCastException.
 */
package com.mibevia.reactive.activity;

import rx.functions.Action1;

final class ChangeLoginPwdErrorAction implements Action1 {
    private final ChangeLoginPwdActivity activity;

    private ChangeLoginPwdErrorAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeLoginPwdActivity activity) {
        return new ChangeLoginPwdErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        this.activity.onPhoneNumberError((Throwable) error);
    }
}

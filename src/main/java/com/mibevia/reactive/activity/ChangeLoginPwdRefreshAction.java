/*
 * Zero-argument RxJava action that, when run, tells the change-login-password screen to reset its
 * get-code button; create builds one bound to the given activity.
 */
package com.mibevia.reactive.activity;

import rx.functions.Action0;

final class ChangeLoginPwdRefreshAction implements Action0 {
    private final ChangeLoginPwdActivity activity;

    private ChangeLoginPwdRefreshAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(ChangeLoginPwdActivity activity) {
        return new ChangeLoginPwdRefreshAction(activity);
    }

    @Override
    public void call() {
        this.activity.resetGetCodeButton();
    }
}

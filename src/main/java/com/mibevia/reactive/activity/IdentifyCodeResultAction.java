/*
 * RxJava callback that casts each emitted item to GetIdenfiyCodeResp and passes it to the
 * change-login-password screen's handleAuthCodeResponse; instances come only from create, since
 * the constructor is private.
 */
package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.GetIdenfiyCodeResp;

import rx.functions.Action1;

final class IdentifyCodeResultAction implements Action1 {
    private final ChangeLoginPwdActivity activity;

    private IdentifyCodeResultAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeLoginPwdActivity activity) {
        return new IdentifyCodeResultAction(activity);
    }

    @Override
    public void call(Object identifyResp) {
        this.activity.handleAuthCodeResponse((GetIdenfiyCodeResp) identifyResp);
    }
}

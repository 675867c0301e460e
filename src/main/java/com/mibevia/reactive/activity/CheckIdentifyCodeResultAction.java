/*
 * Delivers verification-code check results from an RxJava stream to the change-login-password
 * screen: call casts each item to CheckIdenfiyCodeResp and hands it to handleVerifyResponse, so
 * the stream must emit only that type.
 */
package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;

import rx.functions.Action1;

final class CheckIdentifyCodeResultAction implements Action1 {
    private final ChangeLoginPwdActivity activity;

    private CheckIdentifyCodeResultAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ChangeLoginPwdActivity activity) {
        return new CheckIdentifyCodeResultAction(activity);
    }

    @Override
    public void call(Object verifyResp) {
        this.activity.handleVerifyResponse((CheckIdenfiyCodeResp) verifyResp);
    }
}

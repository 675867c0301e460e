package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * Delivers the code-check response unchanged to onVerifyCodeResult on the activity captured at
 * creation, adding no checks.
 */
final class PwdAuthCheckCodeAction implements Action1<CheckIdenfiyCodeResp> {
    private final JxPwdAuthActivity activity;

    private PwdAuthCheckCodeAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<CheckIdenfiyCodeResp> create(JxPwdAuthActivity activity) {
        return new PwdAuthCheckCodeAction(activity);
    }

    @Override
    public void call(CheckIdenfiyCodeResp result) {
        JxPwdAuthActivity.access$2600(activity, result);
    }
}

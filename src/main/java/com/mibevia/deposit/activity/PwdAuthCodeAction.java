package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.GetIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * Send-code responses go to onRequestCodeResult on the captured activity; this action adds no checks
 * of its own.
 */
final class PwdAuthCodeAction implements Action1<GetIdenfiyCodeResp> {
    private final JxPwdAuthActivity activity;

    private PwdAuthCodeAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<GetIdenfiyCodeResp> create(JxPwdAuthActivity activity) {
        return new PwdAuthCodeAction(activity);
    }

    @Override
    public void call(GetIdenfiyCodeResp result) {
        JxPwdAuthActivity.access$2700(activity, result);
    }
}

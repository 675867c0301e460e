package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * Delivers the code-check response to onCheckVerifyCodeResult on the captured activity, with no checks
 * of its own.
 */
final class BoundCardCheckCodeAction implements Action1<CheckIdenfiyCodeResp> {
    private final JxBoundCardActivity activity;

    private BoundCardCheckCodeAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action1<CheckIdenfiyCodeResp> create(JxBoundCardActivity activity) {
        return new BoundCardCheckCodeAction(activity);
    }

    @Override
    public void call(CheckIdenfiyCodeResp result) {
        activity.onCheckVerifyCodeResult(result);
    }
}

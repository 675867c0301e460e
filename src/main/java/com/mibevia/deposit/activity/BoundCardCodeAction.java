package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.GetIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * Passes the send-code response to onVerifyCodeResult on the captured activity; nothing is checked
 * or changed before delivery.
 */
final class BoundCardCodeAction implements Action1<GetIdenfiyCodeResp> {
    private final JxBoundCardActivity activity;

    private BoundCardCodeAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action1<GetIdenfiyCodeResp> create(JxBoundCardActivity activity) {
        return new BoundCardCodeAction(activity);
    }

    @Override
    public void call(GetIdenfiyCodeResp result) {
        activity.onVerifyCodeResult(result);
    }
}

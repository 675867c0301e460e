package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.JxBoundCardResp;

import rx.functions.Action1;

/**
 * Hands the bind-card response to onBindCardResult; whether the bind actually succeeded is not
 * checked here.
 */
final class BoundCardResultAction implements Action1<JxBoundCardResp> {
    private final JxBoundCardActivity activity;

    private BoundCardResultAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action1<JxBoundCardResp> create(JxBoundCardActivity activity) {
        return new BoundCardResultAction(activity);
    }

    @Override
    public void call(JxBoundCardResp result) {
        activity.onBindCardResult(result);
    }
}

package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.JxUnBindResp;

import rx.functions.Action1;

/**
 * Delivers the unbind response to onUnbindResult; the activity given to create stays referenced
 * while this action lives.
 */
final class BankcardUnbindAction implements Action1<JxUnBindResp> {
    private final JxBankcardManageActivity activity;

    private BankcardUnbindAction(JxBankcardManageActivity activity) {
        this.activity = activity;
    }

    public static Action1<JxUnBindResp> create(JxBankcardManageActivity activity) {
        return new BankcardUnbindAction(activity);
    }

    @Override
    public void call(JxUnBindResp result) {
        activity.onUnbindResult(result);
    }
}

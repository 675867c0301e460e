/*
 * Error callback that carries a BonusEndpoint alongside the activity, so onBonusError receives
 * both the endpoint captured at creation and the Throwable that ended the request.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class ShareAfterInvestErrorAction implements Action1 {
    private final ShareAfterInvestActivity activity;
    /**
     * Chosen by the caller of create; the same endpoint is passed on every error this instance
     * handles.
     */
    private final ShareAfterInvestActivity.BonusEndpoint retryHandler;

    private ShareAfterInvestErrorAction(ShareAfterInvestActivity activity, ShareAfterInvestActivity.BonusEndpoint retryHandler) {
        this.activity = activity;
        this.retryHandler = retryHandler;
    }

    public static Action1 create(ShareAfterInvestActivity activity, ShareAfterInvestActivity.BonusEndpoint retryHandler) {
        return new ShareAfterInvestErrorAction(activity, retryHandler);
    }

    @Override public void call(Object error) {
        activity.onBonusError(retryHandler, (java.lang.Throwable) error);
    }
}

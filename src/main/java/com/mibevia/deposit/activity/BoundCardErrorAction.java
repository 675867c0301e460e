/*
 * Passes each Throwable unchanged to onCheckVerifyCodeError on the bind-card activity captured by
 * create; this action calls no other handler and adds no checks.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class BoundCardErrorAction implements Action1<Throwable> {
    private final JxBoundCardActivity activity;

    private BoundCardErrorAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxBoundCardActivity activity) {
        return new BoundCardErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onCheckVerifyCodeError(err);
    }
}

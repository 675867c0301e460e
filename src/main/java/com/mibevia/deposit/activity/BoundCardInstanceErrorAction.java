/*
 * Sends each Throwable it gets to onVerifyCodeError on the activity captured by create; unlike the
 * static error actions, it needs a live activity instance to deliver to.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class BoundCardInstanceErrorAction implements Action1<Throwable> {
    private final JxBoundCardActivity activity;

    private BoundCardInstanceErrorAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxBoundCardActivity activity) {
        return new BoundCardInstanceErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        activity.onVerifyCodeError(err);
    }
}

/*
 * Takes no input; each call simply runs resetVerifyButton on the activity captured by create, so
 * it fits any slot that accepts an Action0.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action0;

final class BoundCardRetryAction implements Action0 {
    private final JxBoundCardActivity activity;

    private BoundCardRetryAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(JxBoundCardActivity activity) {
        return new BoundCardRetryAction(activity);
    }

    @Override
    public void call() {
        activity.resetVerifyButton();
    }
}

/*
 * Rx Action1 that forwards each error it receives to BidDetailActivity.onBorrowInfoError; the
 * argument is cast to Throwable, so any other value throws ClassCastException.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class BidDetailErrorAction implements Action1 {
    private final BidDetailActivity activity;

    private BidDetailErrorAction(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new BidDetailErrorAction(activity);
    }

    @Override
    public void call(Object ex) {
        activity.onBorrowInfoError((Throwable) ex);
    }
}

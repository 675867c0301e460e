/*
 * Rx Action1 that passes each error to BidDetailActivity.onBorrowSetStatusError; the argument is
 * cast to Throwable, so any other value throws ClassCastException.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class BidDetailStatusErrorAction implements Action1 {
    private final BidDetailActivity activity;

    private BidDetailStatusErrorAction(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new BidDetailStatusErrorAction(activity);
    }

    @Override
    public void call(Object ex) {
        activity.onBorrowSetStatusError((Throwable) ex);
    }
}

/*
 * Rx Action1 that hands each error to BidDetailActivity.onBorrowSetError; the argument is cast to
 * Throwable, so a non-Throwable value throws ClassCastException.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class BidDetailFailAction implements Action1 {
    private final BidDetailActivity activity;

    private BidDetailFailAction(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new BidDetailFailAction(activity);
    }

    @Override
    public void call(Object ex) {
        activity.onBorrowSetError((Throwable) ex);
    }
}

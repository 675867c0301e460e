/*
 * Rx Action1 that delivers each CheckBorrowSetStatusResp to
 * BidDetailActivity.onBorrowSetStatusLoaded; instances come only from create, and an emission of
 * any other type throws ClassCastException.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.CheckBorrowSetStatusResp;


import rx.functions.Action1;

final class CheckBorrowSetStatusAction implements Action1 {
    private final BidDetailActivity activity;

    private CheckBorrowSetStatusAction(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new CheckBorrowSetStatusAction(activity);
    }

    @Override
    public void call(Object res) {
        activity.onBorrowSetStatusLoaded((CheckBorrowSetStatusResp) res);
    }
}

/*
 * Rx Action1 that delivers each CheckBorrowStatusResp to BidDetailActivity.onBorrowStatusLoaded;
 * instances come only from create, and an emission of any other type throws ClassCastException.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.CheckBorrowStatusResp;


import rx.functions.Action1;

final class CheckBorrowStatusAction implements Action1 {
    private final BidDetailActivity activity;

    private CheckBorrowStatusAction(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new CheckBorrowStatusAction(activity);
    }

    @Override
    public void call(Object res) {
        activity.onBorrowStatusLoaded((CheckBorrowStatusResp) res);
    }
}

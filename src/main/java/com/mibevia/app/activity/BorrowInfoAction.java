/*
 * Rx Action1 that passes each emitted FindBorrowInfoResp to BidDetailActivity.onBorrowInfoLoaded;
 * the constructor is private, so instances come only from create, and other types fail the cast.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.FindBorrowInfoResp;


import rx.functions.Action1;

final class BorrowInfoAction implements Action1 {
    private final BidDetailActivity activity;

    private BorrowInfoAction(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new BorrowInfoAction(activity);
    }

    @Override
    public void call(Object res) {
        activity.onBorrowInfoLoaded((FindBorrowInfoResp) res);
    }
}

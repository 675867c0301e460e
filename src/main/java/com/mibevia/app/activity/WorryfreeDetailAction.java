package com.mibevia.app.activity;

import com.mibevia.app.beans.response.WorryfreeFinanceDetailResp;


import rx.functions.Action1;

/**
 * Rx Action1 that passes each WorryfreeFinanceDetailResp to BidDetailActivity.onBorrowSetLoaded. Any
 * other type fails the cast.
 */
final class WorryfreeDetailAction implements Action1 {
    private final BidDetailActivity activity;

    private WorryfreeDetailAction(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new WorryfreeDetailAction(activity);
    }

    @Override
    public void call(Object res) {
        activity.onBorrowSetLoaded((WorryfreeFinanceDetailResp) res);
    }
}

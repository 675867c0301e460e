package com.mibevia.app.activity;

import com.mibevia.app.beans.response.WorryfreeFinanceDetailResp;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

/**
 * Rx Action1 that passes each WorryfreeFinanceDetailResp to BidDetailActivity.access$4300. Any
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
    @LambdaForm$Hidden
    public void call(Object res) {
        BidDetailActivity.access$4300(activity, (WorryfreeFinanceDetailResp) res);
    }
}

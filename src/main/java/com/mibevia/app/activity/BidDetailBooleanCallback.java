/*
 * RxJava action that hands each emitted Boolean to BidDetailActivity.clampAmountInput.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class BidDetailBooleanCallback implements Action1 {

    private final BidDetailActivity activity;

    private BidDetailBooleanCallback(BidDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BidDetailActivity activity) {
        return new BidDetailBooleanCallback(activity);
    }

    @Override
    public void call(Object value) {
        // The stream must emit Boolean values; any other type throws ClassCastException at this
        // cast.
        activity.clampAmountInput((Boolean) value);
    }
}

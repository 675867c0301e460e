/*
 * Left title button handler for the coupon-selection screen; a press calls the activity's
 * handleBack with no arguments.
 */
package com.mibevia.app.activity;

import com.mibevia.app.base.BaseMXActivity;

final class SelectSpendableCouponsCancelCallback implements BaseMXActivity.LeftClickListener {
    private final SelectSpendableCouponsActivity activity;

    private SelectSpendableCouponsCancelCallback(SelectSpendableCouponsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a fresh listener on each call; each one keeps its own reference to the given
     * activity.
     */
    public static BaseMXActivity.LeftClickListener create(SelectSpendableCouponsActivity activity) {
        return new SelectSpendableCouponsCancelCallback(activity);
    }

    @Override public void onLeftClick() {
        activity.handleBack();
    }
}

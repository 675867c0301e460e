/*
 * Error callback for the unused-coupon screen: each RxJava error is cast to Throwable and passed
 * to onLoadError on the activity.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class SelectUnusedCouponsErrorAction implements Action1 {
    private final SelectUnusedCouponsActivity activity;

    private SelectUnusedCouponsErrorAction(SelectUnusedCouponsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SelectUnusedCouponsActivity activity) {
        return new SelectUnusedCouponsErrorAction(activity);
    }

    @Override public void call(Object error) {
        // Non-Throwable input fails the cast with ClassCastException.
        activity.onLoadError((java.lang.Throwable) error);
    }
}

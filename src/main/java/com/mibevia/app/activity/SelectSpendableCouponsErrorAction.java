/*
 * RxJava error callback that casts each notification to Throwable and passes it to the activity's
 * onLoadError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class SelectSpendableCouponsErrorAction implements Action1 {
    private final SelectSpendableCouponsActivity activity;

    private SelectSpendableCouponsErrorAction(SelectSpendableCouponsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SelectSpendableCouponsActivity activity) {
        return new SelectSpendableCouponsErrorAction(activity);
    }

    @Override public void call(Object error) {
        // Any non-Throwable value throws ClassCastException before onLoadError runs.
        activity.onLoadError((java.lang.Throwable) error);
    }
}

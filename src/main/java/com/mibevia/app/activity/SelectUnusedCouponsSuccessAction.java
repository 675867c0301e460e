/*
 * Success callback that casts each emitted value to GetAllTicketResp and delivers it to
 * onCouponsLoaded on the unused-coupon activity.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetAllTicketResp;

import rx.functions.Action1;

final class SelectUnusedCouponsSuccessAction implements Action1 {
    private final SelectUnusedCouponsActivity activity;

    private SelectUnusedCouponsSuccessAction(SelectUnusedCouponsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SelectUnusedCouponsActivity activity) {
        return new SelectUnusedCouponsSuccessAction(activity);
    }

    @Override public void call(Object response) {
        // Values of another type throw ClassCastException; a null is passed through to
        // onCouponsLoaded.
        activity.onCouponsLoaded((GetAllTicketResp) response);
    }
}

/*
 * RxJava success callback that casts each emitted value to GetAllTicketResp and hands it to the
 * activity's onCouponsLoaded.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetAllTicketResp;

import rx.functions.Action1;

final class SelectSpendableCouponsSuccessAction implements Action1 {
    private final SelectSpendableCouponsActivity activity;

    private SelectSpendableCouponsSuccessAction(SelectSpendableCouponsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SelectSpendableCouponsActivity activity) {
        return new SelectSpendableCouponsSuccessAction(activity);
    }

    @Override public void call(Object response) {
        // Pairs with SelectSpendableCouponsErrorAction: this path handles loaded results, that one
        // handles load failures.
        activity.onCouponsLoaded((GetAllTicketResp) response);
    }
}

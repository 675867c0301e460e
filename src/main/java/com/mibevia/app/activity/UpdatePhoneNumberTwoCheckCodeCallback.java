/*
 * RxJava action that passes each emitted CheckIdenfiyCodeResp to
 * UpdatePhoneNumberTwoActivity.handleCheckResult.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;


import rx.functions.Action1;

final class UpdatePhoneNumberTwoCheckCodeCallback implements Action1 {

    private final UpdatePhoneNumberTwoActivity activity;

    /**
     * Private, so create is the only way to build one.
     */
    private UpdatePhoneNumberTwoCheckCodeCallback(UpdatePhoneNumberTwoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberTwoActivity activity) {
        return new UpdatePhoneNumberTwoCheckCodeCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Another response type throws ClassCastException before handleCheckResult runs; a null
        // item is passed on as is.
        activity.handleCheckResult((CheckIdenfiyCodeResp) value);
    }
}

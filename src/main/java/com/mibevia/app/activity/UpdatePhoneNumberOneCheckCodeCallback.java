/*
 * RxJava action that passes each emitted CheckIdenfiyCodeResp to
 * UpdatePhoneNumberOneActivity.handleVerifyResult.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;


import rx.functions.Action1;

final class UpdatePhoneNumberOneCheckCodeCallback implements Action1 {

    private final UpdatePhoneNumberOneActivity activity;

    /**
     * Private, so create is the only way to build one.
     */
    private UpdatePhoneNumberOneCheckCodeCallback(UpdatePhoneNumberOneActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberOneActivity activity) {
        return new UpdatePhoneNumberOneCheckCodeCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Another response type throws ClassCastException before handleVerifyResult runs; a null
        // item is passed on as is.
        activity.handleVerifyResult((CheckIdenfiyCodeResp) value);
    }
}

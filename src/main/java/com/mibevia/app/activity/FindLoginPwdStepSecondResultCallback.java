/*
 * RxJava action that delivers each emitted response to
 * FindLoginPwdStepSecondActivity.onSubmitResponse, keeping only the activity reference.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.FindLoginPwdResp;


import rx.functions.Action1;

final class FindLoginPwdStepSecondResultCallback implements Action1 {

    private final FindLoginPwdStepSecondActivity activity;

    /**
     * Private, so instances come only from create; the activity is stored without a null check.
     */
    private FindLoginPwdStepSecondResultCallback(FindLoginPwdStepSecondActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepSecondActivity activity) {
        return new FindLoginPwdStepSecondResultCallback(activity);
    }

    /**
     * A null item passes the cast below and reaches onSubmitResponse unchanged.
     */
    @Override
    public void call(Object value) {
        // Items must be FindLoginPwdResp. Another response type throws ClassCastException here
        // instead of reaching onSubmitResponse.
        activity.onSubmitResponse((FindLoginPwdResp) value);
    }
}

/*
 * Adapts an RxJava success callback to the activity: each emitted value is cast to
 * GetIdenfiyCodeResp and handed to onGetCodeResponse.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetIdenfiyCodeResp;

import rx.functions.Action1;

final class FindLoginPwdStepFirstSuccessAction implements Action1 {
    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstSuccessAction(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstSuccessAction(activity);
    }

    @Override public void call(Object response) {
        // A value of another type throws ClassCastException here; a null passes the cast
        // unchanged.
        activity.onGetCodeResponse((GetIdenfiyCodeResp) response);
    }
}

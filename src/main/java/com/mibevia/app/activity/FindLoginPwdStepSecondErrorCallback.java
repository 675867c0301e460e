/*
 * RxJava error action that forwards each value, cast to Throwable, to
 * FindLoginPwdStepSecondActivity.onLoadUserError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class FindLoginPwdStepSecondErrorCallback implements Action1 {

    private final FindLoginPwdStepSecondActivity activity;

    private FindLoginPwdStepSecondErrorCallback(FindLoginPwdStepSecondActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepSecondActivity activity) {
        return new FindLoginPwdStepSecondErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Any non-Throwable value throws ClassCastException at this cast; a null reaches
        // onLoadUserError unchanged.
        activity.onLoadUserError((Throwable) value);
    }
}

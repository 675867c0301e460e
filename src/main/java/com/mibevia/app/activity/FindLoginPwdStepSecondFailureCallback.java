package com.mibevia.app.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class FindLoginPwdStepSecondFailureCallback implements Action1 {

    private final FindLoginPwdStepSecondActivity activity;

    private FindLoginPwdStepSecondFailureCallback(FindLoginPwdStepSecondActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepSecondActivity activity) {
        return new FindLoginPwdStepSecondFailureCallback(activity);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object value) {
        // Only Throwable values are accepted. A different type throws ClassCastException, and null
        // reaches onFailure unchanged.
        activity.onFailure((Throwable) value);
    }
}

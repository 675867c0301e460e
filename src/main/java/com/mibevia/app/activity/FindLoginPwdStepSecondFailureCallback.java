package com.mibevia.app.activity;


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
    public void call(Object value) {
        // Only Throwable values are accepted. A different type throws ClassCastException, and null
        // reaches onSubmitError unchanged.
        activity.onSubmitError((Throwable) value);
    }
}

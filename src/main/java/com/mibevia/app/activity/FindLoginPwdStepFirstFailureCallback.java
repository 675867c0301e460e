package com.mibevia.app.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class FindLoginPwdStepFirstFailureCallback implements Action1 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstFailureCallback(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstFailureCallback(activity);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object value) {
        // Only Throwable values pass this cast; other types throw ClassCastException. A null
        // reaches onFailure unchanged.
        activity.onFailure((Throwable) value);
    }
}

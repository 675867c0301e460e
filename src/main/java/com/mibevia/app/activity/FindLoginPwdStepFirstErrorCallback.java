package com.mibevia.app.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class FindLoginPwdStepFirstErrorCallback implements Action1 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstErrorCallback(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstErrorCallback(activity);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object value) {
        // The value must be a Throwable or the cast throws ClassCastException. A null passes the
        // cast and reaches onError unchanged.
        activity.onError((Throwable) value);
    }
}

package com.mibevia.app.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class FindLoginPwdStepFirstLongCallback implements Action1 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstLongCallback(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstLongCallback(activity);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object value) {
        // Each tick must be a Long. A stream emitting Integer or another boxed type fails this
        // cast.
        activity.onCountdownTick((Long) value);
    }
}

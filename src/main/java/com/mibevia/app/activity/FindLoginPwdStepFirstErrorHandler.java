package com.mibevia.app.activity;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class FindLoginPwdStepFirstErrorHandler implements Action1 {

    /**
     * Holds no state, so one instance is shared by every subscriber. Errors are handed to a static
     * method.
     */
    private static final FindLoginPwdStepFirstErrorHandler instance = new FindLoginPwdStepFirstErrorHandler();

    private FindLoginPwdStepFirstErrorHandler() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object value) {
        FindLoginPwdStepFirstActivity.ignoreError((Throwable) value);
    }
}

/*
 * Shared, stateless RxJava error action that casts each value to Throwable and passes it to the
 * static FindLoginPwdStepFirstActivity.ignoreCountdownError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class FindLoginPwdStepFirstErrorHandler implements Action1 {

    /**
     * Created once at class load; getInstance returns this same object every time.
     */
    private static final FindLoginPwdStepFirstErrorHandler instance = new FindLoginPwdStepFirstErrorHandler();

    private FindLoginPwdStepFirstErrorHandler() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object value) {
        FindLoginPwdStepFirstActivity.ignoreCountdownError((Throwable) value);
    }
}

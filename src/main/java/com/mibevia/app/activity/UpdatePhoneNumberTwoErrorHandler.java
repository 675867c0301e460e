/*
 * Shared, stateless RxJava action that sends each value, cast to Throwable, to the static
 * UpdatePhoneNumberTwoActivity.onCountdownError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberTwoErrorHandler implements Action1 {

    /**
     * Built once when the class loads and returned by every getInstance call.
     */
    private static final UpdatePhoneNumberTwoErrorHandler instance = new UpdatePhoneNumberTwoErrorHandler();

    private UpdatePhoneNumberTwoErrorHandler() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object value) {
        UpdatePhoneNumberTwoActivity.onCountdownError((Throwable) value);
    }
}

/*
 * Shared, stateless RxJava action that sends each value, cast to Throwable, to the static
 * UpdatePhoneNumberOneActivity.ignoreError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberOneErrorHandler implements Action1 {

    /**
     * Built once when the class loads and returned by every getInstance call.
     */
    private static final UpdatePhoneNumberOneErrorHandler instance = new UpdatePhoneNumberOneErrorHandler();

    private UpdatePhoneNumberOneErrorHandler() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object value) {
        UpdatePhoneNumberOneActivity.ignoreError((Throwable) value);
    }
}

/*
 * RxJava error action that casts each value to Throwable and passes it to
 * UpdatePhoneNumberOneActivity.onRequestCodeError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberOneErrorCallback implements Action1 {

    private final UpdatePhoneNumberOneActivity activity;

    private UpdatePhoneNumberOneErrorCallback(UpdatePhoneNumberOneActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberOneActivity activity) {
        return new UpdatePhoneNumberOneErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // A non-Throwable value throws ClassCastException; null passes the cast.
        activity.onRequestCodeError((Throwable) value);
    }
}

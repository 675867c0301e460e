/*
 * RxJava error action that casts each value to Throwable and passes it to
 * UpdatePhoneNumberTwoActivity.onRequestCodeError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberTwoErrorCallback implements Action1 {

    private final UpdatePhoneNumberTwoActivity activity;

    private UpdatePhoneNumberTwoErrorCallback(UpdatePhoneNumberTwoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberTwoActivity activity) {
        return new UpdatePhoneNumberTwoErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // A non-Throwable value throws ClassCastException; null passes the cast.
        activity.onRequestCodeError((Throwable) value);
    }
}

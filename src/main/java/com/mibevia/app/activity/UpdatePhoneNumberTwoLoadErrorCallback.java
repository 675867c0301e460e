/*
 * RxJava error action that forwards each value as a Throwable to
 * UpdatePhoneNumberTwoActivity.onUpdateError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberTwoLoadErrorCallback implements Action1 {

    private final UpdatePhoneNumberTwoActivity activity;

    private UpdatePhoneNumberTwoLoadErrorCallback(UpdatePhoneNumberTwoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberTwoActivity activity) {
        return new UpdatePhoneNumberTwoLoadErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Values of other types throw ClassCastException at this cast; null reaches onUpdateError
        // unchanged.
        activity.onUpdateError((Throwable) value);
    }
}

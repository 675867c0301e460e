/*
 * RxJava error action that forwards each value as a Throwable to
 * UpdatePhoneNumberOneActivity.onVerifyError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberOneLoadErrorCallback implements Action1 {

    private final UpdatePhoneNumberOneActivity activity;

    private UpdatePhoneNumberOneLoadErrorCallback(UpdatePhoneNumberOneActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberOneActivity activity) {
        return new UpdatePhoneNumberOneLoadErrorCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Values of other types throw ClassCastException at this cast; null reaches onVerifyError
        // unchanged.
        activity.onVerifyError((Throwable) value);
    }
}

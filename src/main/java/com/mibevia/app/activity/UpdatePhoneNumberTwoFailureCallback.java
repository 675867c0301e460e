/*
 * RxJava error action that forwards each value as a Throwable to
 * UpdatePhoneNumberTwoActivity.onSubmitCodeError.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberTwoFailureCallback implements Action1 {

    private final UpdatePhoneNumberTwoActivity activity;

    private UpdatePhoneNumberTwoFailureCallback(UpdatePhoneNumberTwoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UpdatePhoneNumberTwoActivity activity) {
        return new UpdatePhoneNumberTwoFailureCallback(activity);
    }

    @Override
    public void call(Object value) {
        // Values of other types throw ClassCastException at this cast; null reaches
        // onSubmitCodeError unchanged.
        activity.onSubmitCodeError((Throwable) value);
    }
}

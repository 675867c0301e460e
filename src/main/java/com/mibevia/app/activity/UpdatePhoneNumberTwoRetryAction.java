/*
 * Zero-argument RxJava action that calls UpdatePhoneNumberTwoActivity.resetVerifyCodeButton
 * whenever it runs.
 */
package com.mibevia.app.activity;


import rx.functions.Action0;

final class UpdatePhoneNumberTwoRetryAction implements Action0 {

    private final UpdatePhoneNumberTwoActivity activity;

    private UpdatePhoneNumberTwoRetryAction(UpdatePhoneNumberTwoActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(UpdatePhoneNumberTwoActivity activity) {
        return new UpdatePhoneNumberTwoRetryAction(activity);
    }

    @Override
    public void call() {
        // Action0 gets no item from the stream, so nothing from the stream is passed to the reset.
        activity.resetVerifyCodeButton();
    }
}

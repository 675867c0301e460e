/*
 * Zero-argument RxJava action that calls UpdatePhoneNumberOneActivity.resetGetCodeButton whenever
 * it runs.
 */
package com.mibevia.app.activity;


import rx.functions.Action0;

final class UpdatePhoneNumberOneRetryAction implements Action0 {

    private final UpdatePhoneNumberOneActivity activity;

    private UpdatePhoneNumberOneRetryAction(UpdatePhoneNumberOneActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(UpdatePhoneNumberOneActivity activity) {
        return new UpdatePhoneNumberOneRetryAction(activity);
    }

    @Override
    public void call() {
        // Action0 gets no item from the stream, so nothing from the stream is passed to the reset.
        activity.resetGetCodeButton();
    }
}

/*
 * RxJava action that calls UpdatePhoneNumberOneActivity.updateCountdown with a position fixed at
 * creation and each emitted Long.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberOneCountCallback implements Action1 {

    private final UpdatePhoneNumberOneActivity activity;
    /**
     * Set once per callback; for example, create(activity, 1) makes every emission report position
     * 1.
     */
    private final int position;

    private UpdatePhoneNumberOneCountCallback(UpdatePhoneNumberOneActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Action1 create(UpdatePhoneNumberOneActivity activity, int position) {
        return new UpdatePhoneNumberOneCountCallback(activity, position);
    }

    @Override
    public void call(Object value) {
        // Items must be Long; an Integer throws ClassCastException here.
        activity.updateCountdown(position, (Long) value);
    }
}

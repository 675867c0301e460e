/*
 * RxJava action that calls UpdatePhoneNumberTwoActivity.updateCountdown with a position fixed at
 * creation and each emitted Long.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class UpdatePhoneNumberTwoCountCallback implements Action1 {

    private final UpdatePhoneNumberTwoActivity activity;
    /**
     * Set once per callback; for example, create(activity, 3) makes every emission report position
     * 3.
     */
    private final int position;

    private UpdatePhoneNumberTwoCountCallback(UpdatePhoneNumberTwoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Action1 create(UpdatePhoneNumberTwoActivity activity, int position) {
        return new UpdatePhoneNumberTwoCountCallback(activity, position);
    }

    @Override
    public void call(Object value) {
        // Items must be Long; an Integer throws ClassCastException here.
        activity.updateCountdown(position, (Long) value);
    }
}

/*
 * RxJava action that passes each emitted Long to
 * FindLoginPwdStepFirstActivity.updateCountdownText.
 */
package com.mibevia.app.activity;


import rx.functions.Action1;

final class FindLoginPwdStepFirstLongCallback implements Action1 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstLongCallback(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstLongCallback(activity);
    }

    @Override
    public void call(Object value) {
        // The source must emit Long; an Integer or other type throws ClassCastException here
        // rather than being widened.
        activity.updateCountdownText((Long) value);
    }
}

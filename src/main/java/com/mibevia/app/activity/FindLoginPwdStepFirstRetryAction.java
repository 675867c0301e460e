/*
 * Zero-argument RxJava action that calls FindLoginPwdStepFirstActivity.resetCountdownButton each
 * time it runs.
 */
package com.mibevia.app.activity;


import rx.functions.Action0;

final class FindLoginPwdStepFirstRetryAction implements Action0 {

    private final FindLoginPwdStepFirstActivity activity;

    private FindLoginPwdStepFirstRetryAction(FindLoginPwdStepFirstActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(FindLoginPwdStepFirstActivity activity) {
        return new FindLoginPwdStepFirstRetryAction(activity);
    }

    /**
     * Action0 receives no item, so nothing from the stream is passed to the reset.
     */
    @Override
    public void call() {
        activity.resetCountdownButton();
    }
}

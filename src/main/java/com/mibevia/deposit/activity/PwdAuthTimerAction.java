package com.mibevia.deposit.activity;

import rx.functions.Action1;

/**
 * Forwards each emitted Long unchanged to updateCountdown; no counting happens in this action.
 */
final class PwdAuthTimerAction implements Action1<Long> {
    private final JxPwdAuthActivity activity;

    private PwdAuthTimerAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<Long> create(JxPwdAuthActivity activity) {
        return new PwdAuthTimerAction(activity);
    }

    @Override
    public void call(Long seconds) {
        JxPwdAuthActivity.access$2900(activity, seconds);
    }
}

package com.mibevia.deposit.activity;

import rx.functions.Action1;

/**
 * Forwards each emitted Long unchanged to updateCountdown; this action does no counting or
 * conversion itself.
 */
final class BoundCardTimerAction implements Action1<Long> {
    private final JxBoundCardActivity activity;

    private BoundCardTimerAction(JxBoundCardActivity activity) {
        this.activity = activity;
    }

    public static Action1<Long> create(JxBoundCardActivity activity) {
        return new BoundCardTimerAction(activity);
    }

    @Override
    public void call(Long seconds) {
        activity.updateCountdown(seconds);
    }
}

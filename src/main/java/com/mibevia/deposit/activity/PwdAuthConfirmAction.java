/*
 * Takes no value; each call runs resetCountdown on the captured password-auth activity, so it can
 * sit in any slot that accepts an Action0.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action0;

final class PwdAuthConfirmAction implements Action0 {
    private final JxPwdAuthActivity activity;

    private PwdAuthConfirmAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(JxPwdAuthActivity activity) {
        return new PwdAuthConfirmAction(activity);
    }

    @Override
    public void call() {
        activity.resetCountdown();
    }
}

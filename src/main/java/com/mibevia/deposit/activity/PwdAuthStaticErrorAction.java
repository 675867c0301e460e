/*
 * One shared instance forwards each Throwable to the static onCountdownError on JxPwdAuthActivity,
 * so this action keeps no activity reference alive.
 */
package com.mibevia.deposit.activity;

import rx.functions.Action1;

final class PwdAuthStaticErrorAction implements Action1<Throwable> {
    private static final PwdAuthStaticErrorAction instance = new PwdAuthStaticErrorAction();

    private PwdAuthStaticErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable err) {
        JxPwdAuthActivity.onCountdownError(err);
    }
}

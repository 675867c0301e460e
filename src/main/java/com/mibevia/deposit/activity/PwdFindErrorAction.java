package com.mibevia.deposit.activity;

import rx.functions.Action1;

/**
 * Load errors go to onAccountInfoError on the captured password-find activity, kept referenced while this
 * action lives.
 */
final class PwdFindErrorAction implements Action1<Throwable> {
    private final JxPwdFindActivity activity;

    private PwdFindErrorAction(JxPwdFindActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxPwdFindActivity activity) {
        return new PwdFindErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        JxPwdFindActivity.access$2400(activity, err);
    }
}

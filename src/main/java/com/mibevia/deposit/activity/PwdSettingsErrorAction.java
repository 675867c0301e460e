package com.mibevia.deposit.activity;

import rx.functions.Action1;

/**
 * Load errors go to onAccountInfoError on the captured password-settings activity, kept referenced while
 * this action lives.
 */
final class PwdSettingsErrorAction implements Action1<Throwable> {
    private final JxPwdSettingsActivity activity;

    private PwdSettingsErrorAction(JxPwdSettingsActivity activity) {
        this.activity = activity;
    }

    public static Action1<Throwable> create(JxPwdSettingsActivity activity) {
        return new PwdSettingsErrorAction(activity);
    }

    @Override
    public void call(Throwable err) {
        JxPwdSettingsActivity.access$2400(activity, err);
    }
}

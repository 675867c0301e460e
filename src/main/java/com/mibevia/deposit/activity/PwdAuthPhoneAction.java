package com.mibevia.deposit.activity;

import com.mibevia.app.beans.response.GetPhoneNumResp;

import rx.functions.Action1;

/**
 * Passes the phone-number response unchanged to showPhoneNumber on the activity captured when
 * this action was created.
 */
final class PwdAuthPhoneAction implements Action1<GetPhoneNumResp> {
    private final JxPwdAuthActivity activity;

    private PwdAuthPhoneAction(JxPwdAuthActivity activity) {
        this.activity = activity;
    }

    public static Action1<GetPhoneNumResp> create(JxPwdAuthActivity activity) {
        return new PwdAuthPhoneAction(activity);
    }

    @Override
    public void call(GetPhoneNumResp result) {
        JxPwdAuthActivity.access$2800(activity, result);
    }
}

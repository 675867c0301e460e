package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

/**
 * Same account-info response type as the password-find flow, but delivered to onAccountInfoResult on
 * the settings activity instead.
 */
final class PwdSettingsAccountInfoAction implements Action1<DepositAccountInfoResp> {
    private final JxPwdSettingsActivity activity;

    private PwdSettingsAccountInfoAction(JxPwdSettingsActivity activity) {
        this.activity = activity;
    }

    public static Action1<DepositAccountInfoResp> create(JxPwdSettingsActivity activity) {
        return new PwdSettingsAccountInfoAction(activity);
    }

    @Override
    public void call(DepositAccountInfoResp result) {
        JxPwdSettingsActivity.access$2300(activity, result);
    }
}

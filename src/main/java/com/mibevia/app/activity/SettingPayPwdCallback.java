package com.mibevia.app.activity;

import com.mibevia.app.utils.DialogUtils;

/**
 * Timeout listener; when it fires, the owner's closeActivity runs with no further checks.
 */
final class SettingPayPwdCallback implements DialogUtils.TimeoutListener {
    private final SettingPayPwdActivity$3 owner;

    private SettingPayPwdCallback(SettingPayPwdActivity$3 owner) {
        this.owner = owner;
    }

    public static DialogUtils.TimeoutListener create(SettingPayPwdActivity$3 owner) {
        return new SettingPayPwdCallback(owner);
    }

    @Override public void onTimeout() {
        owner.closeActivity();
    }
}

package com.mibevia.app.activity;

import com.mibevia.app.utils.DialogUtils;

/**
 * Timeout listener; when it fires, the owner finishes with no further checks.
 */
final class SettingPayPwdCallback implements DialogUtils.TimeoutListener {
    private final SettingPayPwdActivity owner;

    private SettingPayPwdCallback(SettingPayPwdActivity owner) {
        this.owner = owner;
    }

    public static DialogUtils.TimeoutListener create(SettingPayPwdActivity owner) {
        return new SettingPayPwdCallback(owner);
    }

    @Override public void onTimeout() {
        owner.finish();
    }
}

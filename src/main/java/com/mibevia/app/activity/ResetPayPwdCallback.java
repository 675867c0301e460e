package com.mibevia.app.activity;

import com.mibevia.app.utils.DialogUtils;

/**
 * Timeout listener; when the dialog timer fires, it asks the owner to close.
 */
final class ResetPayPwdCallback implements DialogUtils.TimeoutListener {
    private final ResetPayPwdActivity$2 owner;

    private ResetPayPwdCallback(ResetPayPwdActivity$2 owner) {
        this.owner = owner;
    }

    public static DialogUtils.TimeoutListener create(ResetPayPwdActivity$2 owner) {
        return new ResetPayPwdCallback(owner);
    }

    @Override public void onTimeout() {
        owner.closeActivity();
    }
}

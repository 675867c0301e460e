/*
 * Timeout listener for DialogUtils that closes the owning activity by calling finish when the
 * timeout fires.
 */
package com.mibevia.app.activity;

import com.mibevia.app.utils.DialogUtils;

final class ResetPayPwdCallback implements DialogUtils.TimeoutListener {
    /**
     * Held strongly, so the activity stays reachable as long as this listener is.
     */
    private final ResetPayPwdActivity owner;

    private ResetPayPwdCallback(ResetPayPwdActivity owner) {
        this.owner = owner;
    }

    public static DialogUtils.TimeoutListener create(ResetPayPwdActivity owner) {
        return new ResetPayPwdCallback(owner);
    }

    @Override public void onTimeout() {
        owner.finish();
    }
}

/*
 * Binds a dialog's content view by passing the dialog and its view to
 * AccountInfoActivity.bindPickerButtons, as a DialogUtils.ViewBindListener that keeps only the
 * activity reference.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.view.View;

import com.mibevia.app.utils.DialogUtils;


final class AccountInfoDialogButtonCallback implements DialogUtils.ViewBindListener {

    private final AccountInfoActivity activity;

    /**
     * Private, so create is the only way to build one.
     */
    private AccountInfoDialogButtonCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    public static DialogUtils.ViewBindListener create(AccountInfoActivity activity) {
        return new AccountInfoDialogButtonCallback(activity);
    }

    @Override
    public void onViewBind(Dialog dialog, View view) {
        activity.bindPickerButtons(dialog, view);
    }
}

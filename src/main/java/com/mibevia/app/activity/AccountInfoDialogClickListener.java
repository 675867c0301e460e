/*
 * Turns a click into a call to the static AccountInfoActivity.dismissDialog, passing the dialog
 * captured at creation and the clicked view.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.view.View;


final class AccountInfoDialogClickListener implements View.OnClickListener {

    /**
     * Set once through create, so each listener always acts on the same dialog.
     */
    private final Dialog dialog;

    private AccountInfoDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new AccountInfoDialogClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        AccountInfoActivity.dismissDialog(dialog, view);
    }
}

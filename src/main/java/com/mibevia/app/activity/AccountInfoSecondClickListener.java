/*
 * Click handler that passes the clicked view and the dialog captured at creation to
 * AccountInfoActivity.takeCameraPhoto.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.view.View;


final class AccountInfoSecondClickListener implements View.OnClickListener {

    private final AccountInfoActivity activity;
    private final Dialog dialog;

    /**
     * Private, so create is the only way in; the stored activity must be non-null or onClick
     * throws NullPointerException.
     */
    private AccountInfoSecondClickListener(AccountInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AccountInfoActivity activity, Dialog dialog) {
        return new AccountInfoSecondClickListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.takeCameraPhoto(dialog, view);
    }
}

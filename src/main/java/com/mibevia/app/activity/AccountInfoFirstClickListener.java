/*
 * Click handler that forwards the clicked view to AccountInfoActivity.pickFromGallery, together
 * with the dialog fixed at creation.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.view.View;


final class AccountInfoFirstClickListener implements View.OnClickListener {

    private final AccountInfoActivity activity;
    private final Dialog dialog;

    /**
     * Both references are stored as given with no null check, so a null activity fails with
     * NullPointerException only when a click arrives.
     */
    private AccountInfoFirstClickListener(AccountInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AccountInfoActivity activity, Dialog dialog) {
        return new AccountInfoFirstClickListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.pickFromGallery(dialog, view);
    }
}

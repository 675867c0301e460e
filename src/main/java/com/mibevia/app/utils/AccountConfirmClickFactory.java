/*
 * Turns a click into a call to DialogUtils.confirmAccountSelection. The dialog, account layout and
 * select listener are captured when the object is built, and the clicked view is added at click
 * time.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

final class AccountConfirmClickFactory implements View.OnClickListener {
    private final AlertDialog dialog;
    private final LinearLayout layout;
    private final DialogUtils.AccountSelectListener listener;

    private AccountConfirmClickFactory(AlertDialog dialog, LinearLayout layout, DialogUtils.AccountSelectListener listener) {
        this.dialog = dialog;
        this.layout = layout;
        this.listener = listener;
    }

    /**
     * The private constructor makes this the only way to build one; each call returns a new
     * instance, so listeners are never shared between dialogs.
     */
    public static View.OnClickListener create(AlertDialog dialog, LinearLayout layout, DialogUtils.AccountSelectListener listener) {
        return new AccountConfirmClickFactory(dialog, layout, listener);
    }

    @Override
    public void onClick(View view) {
        DialogUtils.confirmAccountSelection(dialog, layout, listener, view);
    }
}

/*
 * Turns a click into DialogUtils.dismissThenCallSecondary, passing the dialog and listener
 * captured at creation plus the clicked view. The private constructor leaves create as the only
 * way to build one.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickFactory implements View.OnClickListener {
    private final AlertDialog dialog;
    private final DialogUtils.DialogClickListener listener;

    private DismissClickFactory(AlertDialog dialog, DialogUtils.DialogClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public static View.OnClickListener create(AlertDialog dialog, DialogUtils.DialogClickListener listener) {
        return new DismissClickFactory(dialog, listener);
    }

    @Override
    public void onClick(View view) {
        DialogUtils.dismissThenCallSecondary(dialog, listener, view);
    }
}

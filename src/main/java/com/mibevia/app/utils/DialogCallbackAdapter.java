/*
 * Adapter that forwards DialogUtils' view-ready callback, with the dialog and its view, to
 * bindDialog on an AppUpdateDialog. The constructor is private, so create is the only way to build
 * one.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class DialogCallbackAdapter implements DialogUtils.DialogViewListener {
    private final AppUpdateDialog delegate;

    private DialogCallbackAdapter(AppUpdateDialog appUpdateDialog) {
        this.delegate = appUpdateDialog;
    }

    public static DialogUtils.DialogViewListener create(AppUpdateDialog appUpdateDialog) {
        return new DialogCallbackAdapter(appUpdateDialog);
    }

    @Override // com.mibevia.app.utils.DialogUtils.DialogViewListener
    public void onDialogViewReady(AlertDialog alertDialog, View view) {
        this.delegate.bindDialog(alertDialog, view);
    }
}

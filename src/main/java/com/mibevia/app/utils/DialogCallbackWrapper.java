/*
 * Captures the arguments for an account dialog when it is created: an AccountType, title and
 * message strings, the Activity and an AccountSelectListener. Once DialogUtils reports that the
 * dialog view is ready, it passes all of them, plus the dialog and view, to
 * DialogUtils.bindAccountView. This lets the binding run later with values fixed when the listener
 * was made. Instances come only from create, since the constructor is private.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

final class DialogCallbackWrapper implements DialogUtils.DialogViewListener {
    private final DialogUtils.AccountType callback;
    private final DialogUtils.AccountSelectListener cancelCallback;
    private final Activity activity;
    private final String message;
    private final String title;

    private DialogCallbackWrapper(DialogUtils.AccountType accountType, String title, String message, Activity activity, DialogUtils.AccountSelectListener accountSelectListener) {
        this.callback = accountType;
        this.title = title;
        this.message = message;
        this.activity = activity;
        this.cancelCallback = accountSelectListener;
    }

    public static DialogUtils.DialogViewListener create(DialogUtils.AccountType accountType, String title, String message, Activity activity, DialogUtils.AccountSelectListener accountSelectListener) {
        return new DialogCallbackWrapper(accountType, title, message, activity, accountSelectListener);
    }

    @Override // com.mibevia.app.utils.DialogUtils.DialogViewListener
    public void onDialogViewReady(AlertDialog alertDialog, View view) {
        DialogUtils.bindAccountView(this.callback, this.title, this.message, this.activity, this.cancelCallback, alertDialog, view);
    }
}

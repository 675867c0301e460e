/*
 * Adapter that captures an Activity and, when DialogUtils reports that a dialog's view is ready,
 * passes the activity, dialog and view to DialogUtils.bindEvaluationView. The constructor is
 * private, so instances come only from create.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

final class DialogCallbackActivityWrapper implements DialogUtils.DialogViewListener {
    private final Activity activity;

    private DialogCallbackActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    public static DialogUtils.DialogViewListener create(Activity activity) {
        return new DialogCallbackActivityWrapper(activity);
    }

    @Override // com.mibevia.app.utils.DialogUtils.DialogViewListener
    public void onDialogViewReady(AlertDialog alertDialog, View view) {
        DialogUtils.bindEvaluationView(this.activity, alertDialog, view);
    }
}

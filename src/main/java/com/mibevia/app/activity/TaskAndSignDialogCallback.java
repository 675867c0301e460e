package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

import com.mibevia.app.utils.DialogUtils;

/**
 * Runs once DialogUtils supplies the dialog and its view, letting bindSignDialog work on both
 * together.
 */
final class TaskAndSignDialogCallback implements DialogUtils.DialogViewListener {
    private final TaskAndSignActivity activity;

    private TaskAndSignDialogCallback(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static DialogUtils.DialogViewListener create(TaskAndSignActivity activity) {
        return new TaskAndSignDialogCallback(activity);
    }

    @Override public void onDialogViewReady(AlertDialog dialog, View view) {
        activity.bindSignDialog(dialog, view);
    }
}

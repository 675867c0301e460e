/*
 * DialogUtils view-ready callback for the task-and-sign screen; it stores only the activity and
 * delegates both arguments without inspecting them.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

import com.mibevia.app.utils.DialogUtils;

/**
 * When the dialog view is ready, bindSignTicketDialog receives both, unlike TaskAndSignDialogCallback,
 * which calls bindSignDialog.
 */
final class TaskAndSignDialogButtonCallback implements DialogUtils.DialogViewListener {
    /**
     * Set once in the constructor; each create call yields a separate callback.
     */
    private final TaskAndSignActivity activity;

    private TaskAndSignDialogButtonCallback(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static DialogUtils.DialogViewListener create(TaskAndSignActivity activity) {
        return new TaskAndSignDialogButtonCallback(activity);
    }

    @Override public void onDialogViewReady(AlertDialog dialog, View view) {
        activity.bindSignTicketDialog(dialog, view);
    }
}

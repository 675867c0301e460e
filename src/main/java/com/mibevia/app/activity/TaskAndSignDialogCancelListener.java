package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Holds only the dialog; the static cancelSignDialog receives it with the clicked view, so no activity
 * is retained.
 */
final class TaskAndSignDialogCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;

    private TaskAndSignDialogCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new TaskAndSignDialogCancelListener(dialog);
    }

    @Override public void onClick(View view) {
        TaskAndSignActivity.cancelSignDialog(dialog, view);
    }
}

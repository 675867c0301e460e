package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Holds only the dialog and calls the static cancelSignTicketDialog, so it keeps no activity reference.
 */
final class TaskAndSignDialogConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;

    private TaskAndSignDialogConfirmListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new TaskAndSignDialogConfirmListener(dialog);
    }

    @Override public void onClick(View view) {
        TaskAndSignActivity.cancelSignTicketDialog(dialog, view);
    }
}

package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Forwards a click inside the dialog to inviteFromSignDialog, together with the dialog it was created
 * for.
 */
final class TaskAndSignDialogClickListener implements View.OnClickListener {
    private final TaskAndSignActivity activity;
    private final AlertDialog dialog;

    private TaskAndSignDialogClickListener(TaskAndSignActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(TaskAndSignActivity activity, AlertDialog dialog) {
        return new TaskAndSignDialogClickListener(activity, dialog);
    }

    @Override public void onClick(View view) {
        activity.inviteFromSignDialog(dialog, view);
    }
}

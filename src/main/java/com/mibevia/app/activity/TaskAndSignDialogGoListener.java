/*
 * Binds one AlertDialog to the task-and-sign activity, so a click on the view this listener is
 * attached to is handled by the activity with that dialog in hand.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Go button handler; inviteFromTicketDialog gets the dialog captured at creation plus the clicked view.
 */
final class TaskAndSignDialogGoListener implements View.OnClickListener {
    private final TaskAndSignActivity activity;
    /**
     * Captured at creation and reused for every click, so the activity is always given this same
     * dialog.
     */
    private final AlertDialog dialog;

    private TaskAndSignDialogGoListener(TaskAndSignActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(TaskAndSignActivity activity, AlertDialog dialog) {
        return new TaskAndSignDialogGoListener(activity, dialog);
    }

    @Override public void onClick(View view) {
        activity.inviteFromTicketDialog(dialog, view);
    }
}

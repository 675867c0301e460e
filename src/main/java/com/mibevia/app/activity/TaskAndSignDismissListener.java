package com.mibevia.app.activity;

import android.content.DialogInterface;

/**
 * Dismiss listener; the activity's onTicketDialogDismissed receives the DialogInterface of whichever dialog it
 * is attached to.
 */
final class TaskAndSignDismissListener implements DialogInterface.OnDismissListener {
    private final TaskAndSignActivity activity;

    private TaskAndSignDismissListener(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(TaskAndSignActivity activity) {
        return new TaskAndSignDismissListener(activity);
    }

    @Override public void onDismiss(DialogInterface dialogInterface) {
        activity.onTicketDialogDismissed(dialogInterface);
    }
}

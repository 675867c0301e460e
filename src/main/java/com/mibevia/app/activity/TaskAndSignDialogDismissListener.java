package com.mibevia.app.activity;

import android.content.DialogInterface;

/**
 * Dismiss listener routed to onSignDialogDismissed, a different activity method from the one
 * TaskAndSignDismissListener calls.
 */
final class TaskAndSignDialogDismissListener implements DialogInterface.OnDismissListener {
    private final TaskAndSignActivity activity;

    private TaskAndSignDialogDismissListener(TaskAndSignActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(TaskAndSignActivity activity) {
        return new TaskAndSignDialogDismissListener(activity);
    }

    @Override public void onDismiss(DialogInterface dialogInterface) {
        activity.onSignDialogDismissed(dialogInterface);
    }
}

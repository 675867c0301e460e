package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class TaskAndSignDialogClickListener2 implements View.OnClickListener {

    private final TaskAndSignDialogOwner owner;
    private final AlertDialog dialog;

    private TaskAndSignDialogClickListener2(TaskAndSignDialogOwner owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(TaskAndSignDialogOwner owner, AlertDialog dialog) {
        return new TaskAndSignDialogClickListener2(owner, dialog);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Passes the dialog captured at creation along with the clicked view. The owner can tell
        // which dialog fired without storing it itself.
        owner.onDialogClick(dialog, view);
    }
}

/*
 * Click listener that passes a captured AlertDialog and the clicked view to
 * PrizeDialogInit.savePrizesAndDismiss.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;


final class TaskAndSignDialogClickListener2 implements View.OnClickListener {

    /**
     * Both fields are set once through create and never change, so every click acts on the same
     * dialog.
     */
    private final PrizeDialogInit owner;
    private final AlertDialog dialog;

    private TaskAndSignDialogClickListener2(PrizeDialogInit owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PrizeDialogInit owner, AlertDialog dialog) {
        return new TaskAndSignDialogClickListener2(owner, dialog);
    }

    @Override
    public void onClick(View view) {
        owner.savePrizesAndDismiss(dialog, view);
    }
}

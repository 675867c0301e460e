/*
 * Click listener holding one address dialog and list position; a click calls onSetDefaultClick on
 * the activity with the dialog, the position and the clicked view.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

final class ShipAddressConfirmClickListener implements View.OnClickListener {
    private final ShipAddressActivity activity;
    private final AlertDialog dialog;
    /**
     * Captured once in create; every click of this listener reports the same position.
     */
    private final int position;

    private ShipAddressConfirmClickListener(ShipAddressActivity activity, AlertDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    public static View.OnClickListener create(ShipAddressActivity activity, AlertDialog dialog, int position) {
        return new ShipAddressConfirmClickListener(activity, dialog, position);
    }

    @Override public void onClick(View view) {
        activity.onSetDefaultClick(dialog, position, view);
    }
}

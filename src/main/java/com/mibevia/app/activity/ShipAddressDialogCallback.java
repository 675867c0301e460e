/*
 * DialogUtils callback that, once the dialog and its view exist, calls bindOptionClicks with the
 * stored list position, the dialog and the view.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;

import com.mibevia.app.utils.DialogUtils;

final class ShipAddressDialogCallback implements DialogUtils.DialogViewListener {
    private final ShipAddressActivity activity;
    private final int position;

    private ShipAddressDialogCallback(ShipAddressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static DialogUtils.DialogViewListener create(ShipAddressActivity activity, int position) {
        return new ShipAddressDialogCallback(activity, position);
    }

    @Override public void onDialogViewReady(AlertDialog dialog, View view) {
        // The argument order differs from the listener's: position comes first, then the dialog,
        // then the view.
        activity.bindOptionClicks(position, dialog, view);
    }
}

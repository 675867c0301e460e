/*
 * A click listener that dismisses the captured dialog directly, with no further callback. create
 * builds a new instance for each dialog.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class CloseClickFactory implements View.OnClickListener {
    private final AlertDialog dialog;

    private CloseClickFactory(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new CloseClickFactory(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

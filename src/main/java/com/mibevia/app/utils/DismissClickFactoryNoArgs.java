/*
 * Turns a click into DialogUtils.dismissDialog, passing only the captured dialog and the clicked
 * view; no listener is involved.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickFactoryNoArgs implements View.OnClickListener {
    private final AlertDialog dialog;

    private DismissClickFactoryNoArgs(AlertDialog dialog) {
        this.dialog = dialog;
    }
    public static View.OnClickListener create(AlertDialog dialog) {
        return new DismissClickFactoryNoArgs(dialog);
    }

    @Override
    public void onClick(View view) {
        DialogUtils.dismissDialog(dialog, view);
    }
}

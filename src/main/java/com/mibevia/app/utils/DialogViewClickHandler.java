/*
 * Click listener built with a DialogClickListener, an AlertDialog and a view. On each click it
 * calls DialogUtils.callPrimaryTitle with those three and the clicked view, so the callee gets the
 * stored view and the clicked view as separate arguments. The constructor is private, so create is
 * the only way to build one.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class DialogViewClickHandler implements View.OnClickListener {
    private final DialogUtils.DialogClickListener holder;
    private final AlertDialog dialog;
    private final View view;

    private DialogViewClickHandler(DialogUtils.DialogClickListener dialogClickListener, AlertDialog alertDialog, View view) {
        this.holder = dialogClickListener;
        this.dialog = alertDialog;
        this.view = view;
    }

    public static View.OnClickListener create(DialogUtils.DialogClickListener dialogClickListener, AlertDialog alertDialog, View view) {
        return new DialogViewClickHandler(dialogClickListener, alertDialog, view);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DialogUtils.callPrimaryTitle(this.holder, this.dialog, this.view, view);
    }
}

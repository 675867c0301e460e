/*
 * Click listener that keeps an AlertDialog, a DialogClickListener and a view fixed at creation. On
 * each click it passes them, together with the clicked view, to
 * DialogUtils.dismissThenCallPrimaryTitle, so the stored view and the clicked view reach the
 * callee as separate arguments. Instances are made only through create.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class PrimaryTitleClickHandler implements View.OnClickListener {
    private final AlertDialog dialog;
    private final DialogUtils.DialogClickListener holder;
    private final View view;

    private PrimaryTitleClickHandler(AlertDialog alertDialog, DialogUtils.DialogClickListener dialogClickListener, View view) {
        this.dialog = alertDialog;
        this.holder = dialogClickListener;
        this.view = view;
    }

    public static View.OnClickListener create(AlertDialog alertDialog, DialogUtils.DialogClickListener dialogClickListener, View view) {
        return new PrimaryTitleClickHandler(alertDialog, dialogClickListener, view);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DialogUtils.dismissThenCallPrimaryTitle(this.dialog, this.holder, this.view, view);
    }
}

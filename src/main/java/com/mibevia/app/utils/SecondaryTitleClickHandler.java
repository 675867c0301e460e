/*
 * Click listener holding an AlertDialog and a DialogClickListener; each click passes them, with
 * the clicked view, to DialogUtils.dismissThenCallSecondaryTitle. Unlike the three-argument
 * handlers, it stores no separate view. The constructor is private, so create is the only way to
 * build one.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class SecondaryTitleClickHandler implements View.OnClickListener {
    private final AlertDialog dialog;
    private final DialogUtils.DialogClickListener holder;

    private SecondaryTitleClickHandler(AlertDialog alertDialog, DialogUtils.DialogClickListener dialogClickListener) {
        this.dialog = alertDialog;
        this.holder = dialogClickListener;
    }

    public static View.OnClickListener create(AlertDialog alertDialog, DialogUtils.DialogClickListener dialogClickListener) {
        return new SecondaryTitleClickHandler(alertDialog, dialogClickListener);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DialogUtils.dismissThenCallSecondaryTitle(this.dialog, this.holder, view);
    }
}

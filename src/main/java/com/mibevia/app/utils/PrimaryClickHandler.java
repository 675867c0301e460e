/*
 * Click listener that keeps an AlertDialog and a DialogClickListener and, on each click, passes
 * them with the clicked view to DialogUtils.dismissThenCallPrimary. It holds no other state, and
 * because the constructor is private, create is the only way to build one.
 */
package com.mibevia.app.utils;

import android.app.AlertDialog;
import android.view.View;

final class PrimaryClickHandler implements View.OnClickListener {
    private final AlertDialog dialog;
    private final DialogUtils.DialogClickListener holder;

    private PrimaryClickHandler(AlertDialog alertDialog, DialogUtils.DialogClickListener dialogClickListener) {
        this.dialog = alertDialog;
        this.holder = dialogClickListener;
    }

    public static View.OnClickListener create(AlertDialog alertDialog, DialogUtils.DialogClickListener dialogClickListener) {
        return new PrimaryClickHandler(alertDialog, dialogClickListener);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        DialogUtils.dismissThenCallPrimary(this.dialog, this.holder, view);
    }
}

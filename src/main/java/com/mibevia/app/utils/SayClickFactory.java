/*
 * Turns a click into DialogUtils.openFeedback, passing the activity and dialog captured at
 * creation plus the clicked view, in that order.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

final class SayClickFactory implements View.OnClickListener {
    private final Activity activity;
    private final AlertDialog dialog;

    private SayClickFactory(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Activity activity, AlertDialog dialog) {
        return new SayClickFactory(activity, dialog);
    }
    @Override
    public void onClick(View view) {
        DialogUtils.openFeedback(activity, dialog, view);
    }
}

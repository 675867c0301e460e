/*
 * Turns a click into DialogUtils.openMarketRating, passing the dialog and activity captured at
 * creation plus the clicked view, in that order.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

final class PraiseClickFactory implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Activity activity;

    private PraiseClickFactory(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public static View.OnClickListener create(AlertDialog dialog, Activity activity) {
        return new PraiseClickFactory(dialog, activity);
    }
    @Override
    public void onClick(View view) {
        DialogUtils.openMarketRating(dialog, activity, view);
    }
}

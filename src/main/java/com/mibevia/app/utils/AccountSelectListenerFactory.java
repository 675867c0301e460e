/*
 * Turns a click on either account row into a call to DialogUtils.switchAccountSelection. The two
 * layouts, the activity and the two images are captured when the object is built, and the clicked
 * view is added at click time.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class AccountSelectListenerFactory implements View.OnClickListener {
    private final LinearLayout layoutA;
    private final LinearLayout layoutB;
    private final Activity activity;
    private final ImageView imageA;
    private final ImageView imageB;

    private AccountSelectListenerFactory(LinearLayout layoutA, LinearLayout layoutB, Activity activity, ImageView imageA, ImageView imageB) {
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.activity = activity;
        this.imageA = imageA;
        this.imageB = imageB;
    }

    public static View.OnClickListener create(LinearLayout layoutA, LinearLayout layoutB, Activity activity, ImageView imageA, ImageView imageB) {
        return new AccountSelectListenerFactory(layoutA, layoutB, activity, imageA, imageB);
    }

    @Override
    public void onClick(View view) {
        // Passes the fields in constructor order and then the view; changing that order would swap
        // the A and B roles that switchAccountSelection receives.
        DialogUtils.switchAccountSelection(layoutA, layoutB, activity, imageA, imageB, view);
    }
}

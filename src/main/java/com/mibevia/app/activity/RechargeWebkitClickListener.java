package com.mibevia.app.activity;

import android.view.View;

/**
 * Click listener that passes every clicked view, unchanged, to the activity's onBackClick.
 */
final class RechargeWebkitClickListener implements View.OnClickListener {
    private final RechargeWebkitActivity activity;

    private RechargeWebkitClickListener(RechargeWebkitActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RechargeWebkitActivity activity) {
        return new RechargeWebkitClickListener(activity);
    }

    @Override public void onClick(View view) {
        activity.onBackClick(view);
    }
}

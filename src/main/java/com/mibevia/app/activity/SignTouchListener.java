/*
 * Touch listener that delegates each event to SignActivity.onLayoutTouch and returns its result.
 */
package com.mibevia.app.activity;

import android.view.MotionEvent;
import android.view.View;


final class SignTouchListener implements View.OnTouchListener {

    private final SignActivity activity;

    private SignTouchListener(SignActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(SignActivity activity) {
        return new SignTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Under Android's touch contract, returning true marks the event consumed, so the
        // activity's return value decides whether the view's own handling also runs.
        return activity.onLayoutTouch(view, event);
    }
}

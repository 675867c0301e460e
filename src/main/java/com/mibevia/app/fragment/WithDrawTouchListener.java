/*
 * Touch listener that hands every touch event to onRootTouch on the WithDrawFragment and returns
 * that method's result.
 */
package com.mibevia.app.fragment;

import android.view.MotionEvent;
import android.view.View;

final class WithDrawTouchListener implements View.OnTouchListener {

    private final WithDrawFragment fragment;

    private WithDrawTouchListener(WithDrawFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(WithDrawFragment fragment) {
        return new WithDrawTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so the view's own touch handling is skipped; false
        // lets it continue.
        return this.fragment.onRootTouch(view, motionEvent);
    }
}

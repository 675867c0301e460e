/*
 * Android touch listener that hands each touch event and its view to onContentTouch on the
 * DepositWithdrawFragment given to create.
 */
package com.mibevia.deposit.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener
 */
final class DepositWithdrawTouchListener implements View.OnTouchListener {

    private final DepositWithdrawFragment fragment;

    private DepositWithdrawTouchListener(DepositWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(DepositWithdrawFragment fragment) {
        return new DepositWithdrawTouchListener(fragment);
    }

    /**
     * Returns the fragment's answer unchanged; under the Android contract, true marks the event as
     * consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return fragment.onContentTouch(view, event);
    }

}

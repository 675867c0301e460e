package com.mibevia.app.fragment;

import com.mibevia.app.view.TimeCountDownLayout;

/**
 * When the countdown ends, resets the buy button on the owning ActiveFragment$4.
 */
final class CountDownFinishListener implements TimeCountDownLayout.CountDownCallback {
    private final ActiveFragment$4 owner;

    private CountDownFinishListener(ActiveFragment$4 owner) {
        this.owner = owner;
    }

    public static TimeCountDownLayout.CountDownCallback create(ActiveFragment$4 owner) {
        return new CountDownFinishListener(owner);
    }

    @Override
    public void onCountDownFinish() {
        owner.resetBuyButton();
    }
}

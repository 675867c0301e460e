package com.mibevia.app.fragment;

import com.mibevia.app.view.TimeCountDownLayout;

/**
 * When the countdown ends, resets the buy button on the owning ActiveFragment.
 */
final class CountDownFinishListener implements TimeCountDownLayout.CountDownCallback {
    private final ActiveFragment owner;

    private CountDownFinishListener(ActiveFragment owner) {
        this.owner = owner;
    }

    public static TimeCountDownLayout.CountDownCallback create(ActiveFragment owner) {
        return new CountDownFinishListener(owner);
    }

    @Override
    public void onCountDownFinish() {
        owner.resetBuyButton();
    }
}

package com.mibevia.app.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/** Counts down on a button: disabled and showing the seconds left, then "重新获取" and enabled again. */
public class ButtonCountDownTimer extends CountDownTimer {
    private final Button button;

    public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}

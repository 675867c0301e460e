/*
 * CountDownTimer that writes the remaining time, formatted by DateFormatUtils.formatCountdown,
 * into a TextView on each tick and replaces it with a fixed message when finished. The latest
 * remaining value is also kept in the public millisUntilFinished field for callers to read.
 */
package com.mibevia.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;

public class CountDownTextTimer extends CountDownTimer {
    private TextView textView;
    public long millisUntilFinished;

    public CountDownTextTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        this.textView.setText(DateFormatUtils.formatCountdown(millisUntilFinished));
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        this.textView.setText("活动已结束");
    }
}

package com.mibevia.app.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counts a time in milliseconds down to zero as hours : minutes : seconds, then calls the finish
 * listener once. The prefix or type picks the colour of the digit boxes.
 */
public class TimeCountDownLayout extends LinearLayout {
    public interface CountDownCallback {
        void onCountDownFinish();
    }

    private final TextView[] boxes = new TextView[3];
    private final Runnable tick = this::update;
    private CountDownCallback listener;
    private long endTime;
    private boolean running;

    public TimeCountDownLayout(Context context) {
        this(context, null);
    }

    public TimeCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < boxes.length; i++) {
            if (i > 0) {
                TextView colon = new TextView(context);
                colon.setText(":");
                colon.setTextColor(0xFF666666);
                colon.setPadding(pad, 0, pad, 0);
                addView(colon);
            }
            boxes[i] = new TextView(context);
            boxes[i].setTextColor(0xFFFFFFFF);
            boxes[i].setTextSize(16);
            boxes[i].setPadding(pad, pad / 2, pad, pad / 2);
            boxes[i].setText("00");
            addView(boxes[i]);
        }
        setImagePrefix("");
    }

    public TimeCountDownLayout setImagePrefix(String prefix) {
        int color = prefix != null && prefix.contains("yellow") ? 0xFFFFBA25 : 0xFFF08519;
        for (TextView box : boxes) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(3 * getResources().getDisplayMetrics().density);
            box.setBackground(background);
        }
        return this;
    }

    public TimeCountDownLayout setType(String type) {
        return setImagePrefix(type + "_");
    }

    public TimeCountDownLayout setLeaveTime(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        running = true;
        update();
        return this;
    }

    public TimeCountDownLayout setRemainingTime(long millis) {
        return setLeaveTime(millis);
    }

    public TimeCountDownLayout setOnFinishListener(CountDownCallback listener) {
        this.listener = listener;
        if (!running && endTime != 0) {
            listener.onCountDownFinish();
        }
        return this;
    }

    public void stop() {
        running = false;
        endTime = 0;
        removeCallbacks(tick);
    }

    private void update() {
        long left = Math.max(0, endTime - SystemClock.elapsedRealtime());
        long seconds = (left + 999) / 1000;
        boxes[0].setText(String.format("%02d", seconds / 3600));
        boxes[1].setText(String.format("%02d", seconds / 60 % 60));
        boxes[2].setText(String.format("%02d", seconds % 60));
        if (left > 0) {
            postDelayed(tick, Math.min(1000, left - (seconds - 1) * 1000));
        } else if (running) {
            running = false;
            if (listener != null) {
                listener.onCountDownFinish();
            }
        }
    }
}

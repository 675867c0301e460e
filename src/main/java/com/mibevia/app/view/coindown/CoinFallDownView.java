/*
 * Runs a one-off splash animation of coins dropping from above the top edge to below the bottom
 * edge. Attaching the view starts a frame loop that redraws every FRAME ms from a start time fixed
 * at the first attach. After DURATION the loop stops and finish notifies the listener, once, with
 * this view. Each coin has its own random column, start delay and size, chosen at construction.
 */
package com.mibevia.app.view.coindown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The splash animation: gold coins fall from the top once the view is shown. It ends after a
 * fixed time and then calls the listener once, with this view.
 */
public class CoinFallDownView extends View {
    /**
     * Total run time and frame period in milliseconds; 16 ms gives about 60 redraws a second.
     */
    private static final long DURATION = 1800, FRAME = 16;
    private static final int COINS = 14;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Per-coin values fixed at construction: x is a fraction of the width, delay is a fraction of
     * the run in [0, 0.5), and size is a radius factor in [0.6, 1).
     */
    private final float[] x = new float[COINS], delay = new float[COINS], size = new float[COINS];
    private OnClickListener listener;
    /**
     * -1 until the first attach; later attaches keep it, so a detach and reattach continues the
     * same timed run.
     */
    private long startTime = -1;
    private boolean finished;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // The last invalidate is drawn after finish has set finished, so onDraw draws nothing
            // and the view ends blank.
            if (SystemClock.uptimeMillis() - startTime >= DURATION) {
                finish();
            } else {
                postDelayed(this, FRAME);
            }
        }
    };

    public CoinFallDownView(Context context) {
        this(context, null);
    }

    public CoinFallDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Random random = new Random();
        for (int i = 0; i < COINS; i++) {
            x[i] = random.nextFloat();
            delay[i] = random.nextFloat() * 0.5f;
            size[i] = 0.6f + random.nextFloat() * 0.4f;
        }
    }

    /**
     * A listener set after the run has ended is called at once, so a late registration still hears
     * the end.
     */
    public void setAnimLisener(OnClickListener listener) {
        this.listener = listener;
        if (finished && listener != null) {
            listener.onClick(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (startTime < 0) {
            startTime = SystemClock.uptimeMillis();
        }
        if (!finished) {
            // Removing first keeps a second attach from starting a second frame chain.
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private void finish() {
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing before the first attach or after the run ends.
        if (startTime < 0 || finished) {
            return;
        }
        float progress = (SystemClock.uptimeMillis() - startTime) / (float) DURATION;
        float radius = getWidth() / 24f;
        for (int i = 0; i < COINS; i++) {
            // Maps the run progress to this coin's own progress after its delay, clamped to [0,
            // 1]; e.g. progress 0.75 with delay 0.5 gives t = 0.25 / 0.5 = 0.5, and squaring makes
            // the fall speed up.
            float t = Math.min(1, Math.max(0, (progress - delay[i]) / (1 - delay[i])));
            float cy = -radius + t * t * (getHeight() + 2 * radius);
            float cx = x[i] * getWidth(), r = radius * size[i];
            paint.setColor(0xFFFFC125);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFF0A000);
            canvas.drawCircle(cx, cy, r * 0.7f, paint);
        }
    }
}

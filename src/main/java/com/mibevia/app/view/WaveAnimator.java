package com.mibevia.app.view;

import android.os.SystemClock;

/**
 * Raises a WaveView's water to the given level and keeps its waves moving until stopped. A new
 * animator for the same view stops the previous one.
 */
public class WaveAnimator {
    private static final long FRAME = 16, WAVE_PERIOD = 1500, RISE = 1500;
    private final WaveView view;
    private final float level;
    private long startTime;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            view.waveShift = (elapsed % WAVE_PERIOD) / (float) WAVE_PERIOD;
            view.waterLevel = level * Math.min(1f, elapsed / (float) RISE);
            view.invalidate();
            view.postDelayed(this, FRAME);
        }
    };

    public WaveAnimator(WaveView view, float level) {
        this.view = view;
        this.level = Math.max(0, Math.min(1, level));
        if (view.animator != null) {
            view.animator.stop();
        }
        view.animator = this;
    }

    public void start() {
        stop();
        running = true;
        startTime = SystemClock.uptimeMillis();
        view.waterLevel = 0;
        view.post(tick);
    }

    public void stop() {
        running = false;
        view.removeCallbacks(tick);
    }
}

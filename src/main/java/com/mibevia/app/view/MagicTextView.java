/*
 * Animates the text from a start value to an end value. setValue and startCount only store the
 * range and the number format; start() then shows the start value and writes each interpolated
 * value for one second with deceleration. Calling start() again cancels any running animation
 * first.
 */
package com.mibevia.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts up to its value: an amount set with setValue is shown with two decimals,
 * a count set with startCount as a whole number; start() plays the count.
 */
public class MagicTextView extends TextView {

    private static final long DURATION = 1000;

    private double from;
    private double to;
    private boolean decimals = true;
    private ValueAnimator animator;

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(double value) {
        from = 0;
        to = value;
        decimals = true;
    }

    public void startCount(int from, int to) {
        this.from = from;
        this.to = to;
        decimals = false;
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        show(from);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        // On the final frame the exact end value is written, so float interpolation can never
        // leave the display just short of the target.
        animator.addUpdateListener(a -> show(a.getAnimatedFraction() >= 1f ? to
                : from + (to - from) * (Float) a.getAnimatedValue()));
        animator.start();
    }

    public void playAnimation() {
        start();
    }

    public void animateValue() {
        start();
    }

    private void show(double value) {
        // Amounts are shown with two decimals, e.g. 12.5 as 12.50; counts are rounded to the
        // nearest whole number.
        setText(decimals ? new DecimalFormat("0.00").format(value) : String.valueOf(Math.round(value)));
    }
}

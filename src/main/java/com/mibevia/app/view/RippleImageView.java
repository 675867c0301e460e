/*
 * startRipple runs a 500 ms animator from 0 to 1.5. Up to 1, a circle grows from the given point
 * until it reaches the farthest corner, at full ripple alpha. From 1 to 1.5, the circle stays full
 * size while its alpha falls linearly to zero. onDraw paints the circle over the image while its
 * radius is positive, and at the end the radius is reset and the view hides itself with GONE.
 */
package com.mibevia.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can play a ripple: a circle of the ripple colour grows from a point until it
 * covers the view, then fades, and the view hides itself.
 */
public class RippleImageView extends ImageView {

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The alpha chosen in setRippleColor, which the fade scales down from.
     */
    private int rippleAlpha = 255;
    private float centerX;
    private float centerY;
    private float radius;
    private ValueAnimator animator;

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleColor(int color, int alpha) {
        ripplePaint.setColor(color);
        rippleAlpha = alpha;
        ripplePaint.setAlpha(alpha);
    }

    public void startRipple(float x, float y) {
        centerX = x;
        centerY = y;
        if (animator != null) {
            // Listeners are removed before cancelling, so the old animator's end callback cannot
            // hide the view just as the new ripple starts.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1.5f);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            // The distance to the farthest corner is worked out each frame from the current size.
            // A 100 x 60 view touched at (30, 20) gives hypot(70, 40), about 80.6.
            float maxRadius = (float) Math.hypot(Math.max(centerX, getWidth() - centerX),
                    Math.max(centerY, getHeight() - centerY));
            radius = maxRadius * Math.min(1f, f);
            // During the fade, alpha 200 at f = 1.25 gives 200 × 0.25 × 2 = 100, reaching 0 at f =
            // 1.5.
            ripplePaint.setAlpha(f <= 1f ? rippleAlpha : (int) (rippleAlpha * (1.5f - f) * 2));
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, ripplePaint);
        }
    }
}

package com.mibevia.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The invested share of a product: the arc grows from 0 to the given percent.
 */
public class ArcProgressView extends ArcBaseView {
    public ArcProgressView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subText = "已投";
        setProgress(0);
    }

    public ArcProgressView(Context context, int percent) {
        this(context, (AttributeSet) null);
        ValueAnimator animator = ValueAnimator.ofFloat(0, percent).setDuration(800);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
        setProgress(percent);
    }

    private void setProgress(float value) {
        percent = value;
        text = Math.round(value) + "%";
        invalidate();
    }
}

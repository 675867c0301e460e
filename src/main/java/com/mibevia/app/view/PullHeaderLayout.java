/*
 * Lays out a header that ends pull pixels below the top and the other child starting at that
 * point, so raising pull slides both down. A mostly downward drag past the touch slop, made while
 * the content cannot scroll further up, takes over the gesture. Finger travel then maps at half
 * rate to pull, capped at 1.5 header heights. Each move passes the clamped finger x to onDrag, and
 * lifting tells onRelease whether pull reached the full header height. animatePull and setPull
 * change pull outside a gesture, and a new drag cancels any running animation.
 */
package com.mibevia.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A header above one content view. Pulling down while the content is at its top moves both down
 * and reveals the header; subclasses hear each drag position and the release.
 */
abstract class PullHeaderLayout extends ViewGroup {
    /**
     * Subclasses set this field. While it is null, no pull can start and headerHeight returns 0.
     */
    View header;
    /**
     * The current downward shift in pixels, read by onLayout.
     */
    float pull;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;
    /**
     * Only one pull animation runs at a time, and starting a new one cancels the old one.
     */
    private ValueAnimator animator;

    PullHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    abstract void onDrag(float x);

    abstract void onRelease(boolean pastHeader);

    int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /**
     * Returns the first child that is not the header, or null if there is none. Any further
     * children are measured but never laid out.
     */
    View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    void setPull(float value) {
        pull = value;
        requestLayout();
        invalidate();
    }

    void animatePull(float target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(pull, target).setDuration(duration);
        // Each animation frame goes through setPull, so layout follows the animated value.
        animator.addUpdateListener(a -> setPull((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Children are measured here, which makes headerHeight valid from the first layout
            // onward.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (int) pull, width = r - l;
        if (header != null) {
            // The header sits right above the content, so with pull 0 it lies entirely above the
            // visible area.
            header.layout(0, top - headerHeight(), width, top);
        }
        View content = content();
        if (content != null) {
            content.layout(0, top, width, top + content.getMeasuredHeight());
        }
    }

    private boolean startsPull(MotionEvent event) {
        View content = content();
        float dx = event.getX() - downX, dy = event.getY() - downY;
        // A pull starts only when the downward move is larger than both the slop and the sideways
        // move, and the content cannot scroll further up.
        if (isEnabled() && header != null && dy > touchSlop && dy > Math.abs(dx)
                && (content == null || !content.canScrollVertically(-1))) {
            dragging = true;
            // downY is reset so that (y - downY) / 2 equals the current pull. This lets the drag
            // continue from wherever an animation left the layout, without a jump.
            downY = event.getY() - pull * 2;
            if (animator != null) {
                animator.cancel();
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
            // DOWN is never intercepted, so children keep the gesture until a pull starts.
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsPull(event)) {
                    // Finger travel is halved. With a 100 px header, 260 px of travel gives a pull
                    // of 130, while 400 px is capped at 150.
                    setPull(Math.max(0, Math.min(headerHeight() * 1.5f, (event.getY() - downY) / 2)));
                    // x is clamped to the view's width, so onDrag always receives a point inside
                    // the view.
                    onDrag(Math.max(0, Math.min(getWidth() - 1, event.getX())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a 100 px header, releasing at a pull of 100 or more passes true.
                    onRelease(pull >= headerHeight());
                }
                return true;
        }
        return true;
    }
}

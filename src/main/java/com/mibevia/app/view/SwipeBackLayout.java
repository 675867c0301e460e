package com.mibevia.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Once attached to an activity it holds the activity's content: dragging it to the right from the
 * left edge moves the page along, and letting go past a third of the width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    private final int touchSlop;
    private final float edge;
    private Activity activity;
    private View content;
    private boolean enabled;
    private boolean dragging;
    private float downX, downY;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = 40 * getResources().getDisplayMetrics().density;
    }

    public void disableSwipe() {
        enabled = false;
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        enabled = true;
        if (getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                dragging = downX < edge && dx > touchSlop && dx > Math.abs(event.getRawY() - downY);
                return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    content.setTranslationX(Math.max(0, event.getRawX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (content.getTranslationX() > getWidth() / 3f) {
                        content.animate().translationX(getWidth()).setDuration(200).withEndAction(activity::finish);
                    } else {
                        content.animate().translationX(0).setDuration(200);
                    }
                }
                break;
        }
        return true;
    }
}

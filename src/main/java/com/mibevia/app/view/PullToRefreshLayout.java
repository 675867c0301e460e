package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Its first child is a header above the list. Pulling the list down shows the header and reports
 * the finger's x (picks a header tab); releasing past the header's height starts a refresh, which
 * the caller ends with refreshFinish.
 */
public class PullToRefreshLayout extends PullHeaderLayout {
    public interface OnRefreshListener {
        void onRefreshStart();

        void onRefreshComplete();
    }

    public interface OnHorizontalDragListener {
        void onHorizontalDrag(float curLeft);
    }

    private OnRefreshListener refreshListener;
    private OnHorizontalDragListener dragListener;
    private View rippleView;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            header = getChildAt(0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnHorizontalDragListener(OnHorizontalDragListener listener) {
        dragListener = listener;
    }

    public void setRippleView(RippleImageView rippleView) {
        this.rippleView = rippleView;
    }

    /** Ends the refresh: hides the header and its ripple and reports completion. */
    public void refreshFinish(int result) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (rippleView != null) {
            rippleView.setVisibility(View.GONE);
        }
        animatePull(0, 300);
        if (refreshListener != null) {
            refreshListener.onRefreshComplete();
        }
    }

    @Override
    void onDrag(float x) {
        if (dragListener != null && !refreshing) {
            dragListener.onHorizontalDrag(x);
        }
    }

    @Override
    void onRelease(boolean pastHeader) {
        if (pastHeader && !refreshing) {
            refreshing = true;
            animatePull(headerHeight(), 200);
            if (refreshListener != null) {
                refreshListener.onRefreshStart();
            }
        } else {
            animatePull(refreshing ? headerHeight() : 0, 200);
        }
    }
}

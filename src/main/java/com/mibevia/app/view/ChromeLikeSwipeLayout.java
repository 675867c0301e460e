package com.mibevia.app.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulling the list down shows a row of icons; moving the finger sideways marks the icon under
 * it, and releasing past the row reports that icon's index to the swipe listener.
 */
public class ChromeLikeSwipeLayout extends PullHeaderLayout {
    public interface SwipeListener {
        void onItemSelected(int index);
    }

    public static class Builder {
        private final List<Integer> icons = new ArrayList<>();
        private int duration = 300;
        private int color = 0xFFFF8A00;
        private SwipeListener listener;

        public Builder addIcon(int resId) {
            icons.add(resId);
            return this;
        }

        public Builder setDuration(int millis) {
            duration = millis;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSwipeListener(SwipeListener listener) {
            this.listener = listener;
            return this;
        }

        public void applyTo(ChromeLikeSwipeLayout layout) {
            layout.apply(this);
        }
    }

    private final LinearLayout iconRow;
    private Builder config = new Builder();
    private int selected = -1;

    public ChromeLikeSwipeLayout(Context context) {
        this(context, null);
    }

    public ChromeLikeSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRow = new LinearLayout(context);
        iconRow.setGravity(Gravity.CENTER_VERTICAL);
        iconRow.setBackgroundColor(0xFFFFFFFF);
        addView(iconRow, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (64 * getResources().getDisplayMetrics().density)));
        header = iconRow;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    void apply(Builder builder) {
        config = builder;
        iconRow.removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int resId : builder.icons) {
            FrameLayout cell = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(resId);
            icon.setScaleType(ImageView.ScaleType.CENTER);
            cell.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            iconRow.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(-1);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < iconRow.getChildCount(); i++) {
            View icon = ((ViewGroup) iconRow.getChildAt(i)).getChildAt(0);
            icon.setSelected(i == index);
            GradientDrawable mark = null;
            if (i == index) {
                mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(config.color);
            }
            icon.setBackground(mark);
        }
    }

    @Override
    void onDrag(float x) {
        int count = iconRow.getChildCount();
        int index = getWidth() > 0 ? Math.min(count - 1, (int) (x * count / getWidth())) : -1;
        if (index != selected) {
            select(index);
        }
    }

    @Override
    void onRelease(boolean pastHeader) {
        int index = selected;
        select(-1);
        animatePull(0, config.duration);
        if (pastHeader && index >= 0 && config.listener != null) {
            config.listener.onItemSelected(index);
        }
    }
}

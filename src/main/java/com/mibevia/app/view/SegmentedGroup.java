/*
 * Restyles the RadioButton children each time a child is added or removed. Each button gets a
 * state-list background, filled with the tint when checked and white otherwise, with both states
 * outlined in the tint, and its text colours are swapped to match. Only the first child rounds its
 * left corners and only the last rounds its right ones, so the buttons form one rounded strip.
 * Other kinds of child are skipped but still count toward positions.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mibevia.R;

/**
 * RadioGroup drawn as a segmented control: its RadioButtons become joined segments with an
 * outline in the tint colour; the checked one is filled.
 */
public class SegmentedGroup extends RadioGroup {

    private final int tint;
    private final float radius;
    private final int stroke;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tint comes from an app colour resource and is read once, at construction.
        tint = context.getResources().getColor(R.color.account_center_bg_orange);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 5 * density;
        // The outline width is the density rounded down, with a minimum of 1 px.
        stroke = Math.max(1, (int) density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateBackground();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateBackground();
    }

    private void updateBackground() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            // Positions count all children, so a non-button child in the first or last place
            // leaves its neighbouring button with square corners.
            float left = i == 0 ? radius : 0;
            float right = i == count - 1 ? radius : 0;
            // GradientDrawable takes x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so the left corners use left and the right corners use
            // right.
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable bg = new StateListDrawable();
            // The checked state is added first because StateListDrawable uses the first entry that
            // matches, and the empty state set matches every state.
            bg.addState(new int[]{android.R.attr.state_checked}, segment(radii, tint));
            bg.addState(new int[]{}, segment(radii, Color.WHITE));
            child.setBackground(bg);
            RadioButton button = (RadioButton) child;
            // Removing the radio circle leaves only the segment background and the text.
            button.setButtonDrawable(null);
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, tint}));
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp != null && i > 0) {
                // Each later segment is pulled back by one stroke width along the group's
                // orientation, so the outlines of neighbouring segments overlap into a single
                // line.
                lp.setMargins(getOrientation() == HORIZONTAL ? -stroke : 0, getOrientation() == HORIZONTAL ? 0 : -stroke, 0, 0);
            }
        }
    }

    private GradientDrawable segment(float[] radii, int fill) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fill);
        d.setStroke(stroke, tint);
        return d;
    }
}

/*
 * Draws a progress bar across the padded width in three parts: an orange reached bar up to
 * progress/max, then the whole-number percent text, then a grey unreached bar to the right edge.
 * The setters clamp or store their value and then ask for a redraw or a new layout. onMeasure
 * makes the view as tall as the tallest of the text and the two bars. progress stays within 0..max
 * through every setter.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar: the reached part, the percent text and the unreached rest.
 */
public class NumberProgressBar extends View {
    public enum ProgressTextVisibility {
        Visible, Invisible
    }

    /**
     * One paint serves all three parts, and onDraw sets its colour before each one, so the text is
     * drawn in the reached colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays above zero because setMax ignores other values, which keeps the divisions in onDraw
     * from dividing by zero.
     */
    private int max = 100;
    private int progress;
    private float reachedBarHeight;
    private float unreachedBarHeight;
    private boolean textVisible = true;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are a 2dp reached bar, a 1dp unreached bar and 10sp text.
        reachedBarHeight = 2 * density;
        unreachedBarHeight = density;
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        // Values of zero or less are ignored. Lowering max also pulls progress down, so progress
        // 80 after setMax(50) becomes 50.
        if (max > 0) {
            this.max = max;
            progress = Math.min(progress, max);
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void incrementProgressBy(int by) {
        // A negative step lowers progress. The sum is clamped to 0..max, so 95 + 10 with max 100
        // gives 100.
        progress = Math.max(0, Math.min(max, progress + by));
        invalidate();
    }

    public void setReachedBarHeight(float height) {
        reachedBarHeight = height;
        requestLayout();
    }

    public void setUnreachedBarHeight(float height) {
        unreachedBarHeight = height;
        requestLayout();
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        textVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height is descent minus ascent, where ascent is negative. When the text is hidden,
        // only the bars count.
        float text = textVisible ? paint.descent() - paint.ascent() : 0;
        int height = (int) Math.ceil(Math.max(text, Math.max(reachedBarHeight, unreachedBarHeight)))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight(), cy = getHeight() / 2f;
        // For example, 200 px between the paddings with progress 30 and max 100 puts the end of
        // the reached bar at left + 60.
        float reachedEnd = left + (right - left) * progress / max;
        // Integer division floors the percent, so progress 2 of max 3 shows 66%.
        String text = progress * 100 / max + "%";
        float textWidth = textVisible ? paint.measureText(text) : 0, gap = textVisible ? 4 : 0;
        paint.setColor(0xFFFF8A00);
        // The bar is cut short so that the text and its gap still fit before the right edge when
        // progress is high.
        float barEnd = Math.min(reachedEnd, right - textWidth - gap);
        if (barEnd > left) {
            canvas.drawRect(left, cy - reachedBarHeight / 2, barEnd, cy + reachedBarHeight / 2, paint);
        }
        // The text has a 4 px gap on each side and the grey bar starts after it. With the text
        // hidden, the grey bar starts right where the reached bar ends.
        float unreachedStart = barEnd + (textVisible ? textWidth + 2 * gap : 0);
        if (textVisible) {
            // Shifting the baseline by half of ascent plus descent centres the text vertically on
            // cy.
            canvas.drawText(text, barEnd + gap, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (unreachedStart < right) {
            paint.setColor(0xFFE0E0E0);
            canvas.drawRect(unreachedStart, cy - unreachedBarHeight / 2, right, cy + unreachedBarHeight / 2, paint);
        }
    }
}

package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line label whose characters are spread evenly across the view's width (justified on
 * both ends), so labels of different lengths line up.
 */
public class AlignedTextView extends TextView {

    public AlignedTextView(Context context) {
        super(context);
    }

    public AlignedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int n = text == null ? 0 : text.length();
        if (n < 2) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = paint.measureText(text, 0, n);
        float gap = Math.max(0, (available - textWidth) / (n - 1));
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (paint.descent() + paint.ascent()) / 2f;
        float x = getPaddingLeft();
        for (int i = 0; i < n; i++) {
            canvas.drawText(text, i, i + 1, x, baseline, paint);
            x += paint.measureText(text, i, i + 1) + gap;
        }
    }
}

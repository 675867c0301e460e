/*
 * Draws a ring in the largest centred square, with an optional drawable inside it. A full track in
 * the background colour is drawn first, then an arc in the ring colour that starts at the top and
 * sweeps by progress out of maxProgress. Each setter stores its value and redraws.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * An image in the middle of a ring; the ring's coloured arc shows progress out of the maximum.
 */
public class ImageProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private Drawable image;
    private int maxProgress = 100;
    private int progress;
    private int ringWidth;
    private int ringBgColor = 0xFFCCCCCC;
    private int ringColor = 0xFFFFBA25;

    public ImageProgress(Context context) {
        this(context, null);
    }

    public ImageProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = (int) (8 * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBitmap(int resId) {
        image = getResources().getDrawable(resId);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Kept at 1 or more so the sweep division in onDraw can never divide by zero.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..maxProgress using the maximum as it stands now, so set the maximum before
        // the progress.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    public void setmRingBgColor(int color) {
        ringBgColor = color;
        invalidate();
    }

    public void setmRingColor(int color) {
        ringColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the largest centred square, e.g. a 200x100 view gives size 100 and left
        // 50; the oval is inset by half the stroke so the stroke stays inside that square.
        float size = Math.min(getWidth(), getHeight()), half = ringWidth / 2f;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        if (image != null) {
            // The image is inset by twice the ring width on every side, leaving a gap between it
            // and the ring.
            int inset = (int) (ringWidth * 2);
            image.setBounds((int) left + inset, (int) top + inset, (int) (left + size) - inset, (int) (top + size) - inset);
            image.draw(canvas);
        }
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringBgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ringColor);
        if (progress > 0) {
            // The arc starts at -90 degrees, the top, and sweeps clockwise: progress 25 of 100
            // gives 90 degrees.
            canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
        }
    }
}

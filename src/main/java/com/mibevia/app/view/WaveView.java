package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round vessel filled to a level with two moving waves; a WaveAnimator moves them.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path clip = new Path();
    private int borderWidth;
    private int borderColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFFFFE8C0;
    private int behindWaveColor = 0x66FFD48B;
    private int frontWaveColor = 0xFFFFAF29;
    float waterLevel;
    float waveShift;
    WaveAnimator animator;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorder(int width, int color, int fillColor) {
        borderWidth = width;
        borderColor = color;
        backgroundColor = fillColor;
        invalidate();
    }

    public void setWaveColor(int behindColor, int frontColor) {
        behindWaveColor = behindColor;
        frontWaveColor = frontColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        float inner = r - borderWidth;
        if (inner <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawCircle(w / 2, h / 2, inner, paint);
        canvas.save();
        clip.reset();
        clip.addCircle(w / 2, h / 2, inner, Path.Direction.CW);
        canvas.clipPath(clip);
        drawWave(canvas, behindWaveColor, waveShift + 0.25f);
        drawWave(canvas, frontWaveColor, waveShift);
        canvas.restore();
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawCircle(w / 2, h / 2, r - borderWidth / 2f, paint);
        }
    }

    private void drawWave(Canvas canvas, int color, float shift) {
        float w = getWidth(), h = getHeight();
        float level = h * (1 - waterLevel), amplitude = h * 0.04f;
        path.reset();
        path.moveTo(0, h);
        for (float x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / w + shift)));
        }
        path.lineTo(w, h);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}

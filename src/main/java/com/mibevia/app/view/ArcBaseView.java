package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mibevia.R;

/**
 * A ring with a coloured arc over a grey track and one or two lines of text in its middle.
 */
abstract class ArcBaseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    int trackColor = 0xFFEEEEEE;
    int arcColor = 0xFFFF8A00;
    int textColor = 0xFF333333;
    float percent;
    String text = "";
    String subText;

    ArcBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static int tabColor(Context context, String tabType) {
        int id = "commonFinance".equals(tabType) ? R.color.color_tab_4
                : "noviciateFinance".equals(tabType) ? R.color.color_tab_2 : R.color.color_tab_3;
        return context.getResources().getColor(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (getResources().getDisplayMetrics().density * 80);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size * 0.07f;
        float left = (getWidth() - size) / 2 + stroke, top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(arcColor);
        float sweep = 3.6f * Math.max(0, Math.min(100, percent));
        if (sweep > 0) {
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(size * (subText == null ? 0.2f : 0.18f));
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawText(text, cx, subText == null ? cy - (paint.ascent() + paint.descent()) / 2 : cy, paint);
        if (subText != null) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(size * 0.12f);
            canvas.drawText(subText, cx, cy - paint.ascent() + size * 0.03f, paint);
        }
    }
}

/*
 * Tracks the selection as a tick index plus a pixel offset equal to index times the 8dp tick
 * spacing. onDraw shifts the ruler so the tick at that offset sits on the orange centre line.
 * Drags and flings move the offset through scrollBy, which clamps it between the lowest tick
 * allowed by minValue and the last tick, and reports to the listener each time the rounded index
 * changes. When a drag ends slowly or a fling stops, finishScrolling snaps the offset back onto
 * the selected tick and reports the end. setData, setMinValue and setSelectedValue jump with
 * moveTo and report nothing.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal ruler: the tick under the centre line is the selected value. Dragging or flinging
 * it reports each change of value to the scrolling listener; setSelectedValue moves it silently.
 */
public class RulerWheel extends View {
    public interface WheelScrollListener<T> {
        void onScrollingStarted(RulerWheel wheel);

        void onChanged(RulerWheel wheel, T oldValue, T newValue);

        void onScrollingFinished(RulerWheel wheel);
    }

    /** Labels are the data set's values; with any other model they are the tick indexes. */
    public static final int DATA_SET = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final float density;
    private final float spacing;
    /**
     * Never null, because setData replaces null with an empty list.
     */
    private List<?> data = new ArrayList<>();
    private int dataModel = DATA_SET;
    /**
     * The lowest value the ruler may select. The default lets every tick through.
     */
    private int minValue = Integer.MIN_VALUE;
    /**
     * The selected tick. The offset equals index × spacing except while a drag or fling is in
     * progress.
     */
    private int index;
    /**
     * The scroll position in pixels, where 0 puts tick 0 on the centre line.
     */
    private float offset;
    private float lastX;
    /**
     * True from a touch DOWN until finishScrolling, so start and finish are each reported once per
     * gesture, including its fling.
     */
    private boolean scrolling;
    private VelocityTracker velocityTracker;
    private WheelScrollListener<String> listener;

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Keeps the current index if it still fits, otherwise moves to the last tick, and an empty
        // list gives 0. The index is not raised to minIndex here.
        moveTo(Math.min(index, Math.max(0, this.data.size() - 1)));
    }

    public void setDataModel(int dataModel) {
        this.dataModel = dataModel;
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raises the selection only when it lies below the first allowed tick.
        if (index < minIndex()) {
            moveTo(minIndex());
        }
    }

    /**
     * Selects the first tick whose label equals value, but never one below the first allowed tick,
     * and stops any fling. An unknown value changes nothing, and no listener is called.
     */
    public void setSelectedValue(String value) {
        for (int i = 0; i < data.size(); i++) {
            if (label(i).equals(value)) {
                // A running fling would otherwise move the ruler away from the new value on its
                // next frame.
                scroller.forceFinished(true);
                moveTo(Math.max(i, minIndex()));
                return;
            }
        }
    }

    public String getValue() {
        // An empty list reads as an empty string.
        return data.isEmpty() ? "" : label(index);
    }

    public void setScrollingListener(WheelScrollListener<String> listener) {
        this.listener = listener;
    }

    private String label(int i) {
        // With the data-set model, the label is the item's string form. Under any other model,
        // tick 7 is labelled "7".
        return dataModel == DATA_SET ? String.valueOf(data.get(i)) : String.valueOf(i);
    }

    /**
     * Returns the first tick whose label parses to a number at or above minValue. Reaching a
     * non-numeric label first, or finding no match, gives 0, so no lower bound applies. Labels 40,
     * 41, 42 with minValue 41 give 1.
     */
    private int minIndex() {
        for (int i = 0; i < data.size(); i++) {
            try {
                if (Double.parseDouble(label(i)) >= minValue) {
                    return i;
                }
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private void moveTo(int i) {
        index = i;
        offset = i * spacing;
        invalidate();
    }

    private void scrollBy(float dx) {
        // The offset of the last tick, which is 0 when the list holds one tick or none.
        float max = Math.max(0, data.size() - 1) * spacing;
        // The offset is clamped between the first allowed tick and the last one. With a spacing of
        // 16 px, minIndex 2, offset 40 and dx -20, the result is 32 rather than 20.
        offset = Math.max(minIndex() * spacing, Math.min(max, offset + dx));
        // The selection follows the nearest tick, so offset 40 with spacing 16 rounds 2.5 up to 3.
        int newIndex = Math.round(offset / spacing);
        if (newIndex != index && !data.isEmpty()) {
            // The old label is read before index changes, so the listener receives both values.
            String old = getValue();
            index = newIndex;
            if (listener != null) {
                listener.onChanged(this, old, getValue());
            }
        }
        invalidate();
    }

    private void finishScrolling() {
        // Snaps any leftover part of a tick back onto the selection, so offset 43 at spacing 16
        // and index 3 becomes 48.
        moveTo(index);
        if (scrolling) {
            scrolling = false;
            if (listener != null) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty ruler returns false, so the gesture goes to other views.
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                // Stops ancestor views from taking the drag over while the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                if (!scrolling) {
                    scrolling = true;
                    if (listener != null) {
                        listener.onScrollingStarted(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset, which brings higher ticks to the
                // centre.
                scrollBy(lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                // A fling starts only above 300dp per second. Slower releases snap to the tick
                // straight away.
                if (Math.abs(velocity) > 300 * density) {
                    // The velocity is negated because the offset grows as the finger moves left.
                    // The bounds are left open because scrollBy clamps every step.
                    scroller.fling((int) offset, 0, -velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    invalidate();
                } else {
                    finishScrolling();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Each frame passes the difference to scrollBy, so flings get the same clamping and
            // change reports as drags.
            scrollBy(scroller.getCurrX() - offset);
            postInvalidateOnAnimation();
        }
        // This is checked again after stepping, so the snap and the finish report come on the same
        // frame the fling ends.
        if (scroller.isFinished()) {
            finishScrolling();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, h = getHeight();
        // Only ticks within half a view width of the centre, plus one more on each side, are
        // drawn.
        int first = Math.max(0, (int) ((offset - cx) / spacing) - 1);
        int last = Math.min(data.size() - 1, (int) ((offset + cx) / spacing) + 1);
        paint.setStrokeWidth(density);
        for (int i = first; i <= last; i++) {
            float x = cx + i * spacing - offset;
            // Every tenth index is a long tick with its label underneath.
            boolean major = i % 10 == 0;
            paint.setColor(0xFFBBBBBB);
            canvas.drawLine(x, 0, x, h * (major ? 0.4f : 0.22f), paint);
            if (major) {
                paint.setColor(0xFF999999);
                // The label's baseline sits one ascent height plus 2dp below the end of the long
                // tick.
                canvas.drawText(label(i), x, h * 0.4f - paint.ascent() + 2 * density, paint);
            }
        }
        paint.setColor(0xFFFE6F06);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(cx, 0, cx, h * 0.5f, paint);
    }
}

/*
 * Shows one picture fitted and centred in the view, and lets the user zoom it by pinching or
 * double-tapping and drag it while zoomed. Three matrices share the work: baseMatrix fits the
 * drawable to the view, zoomMatrix holds the user's zoom and pan, and applyMatrix combines them
 * into drawMatrix. applyMatrix also shifts the result so the picture covers the view on each axis
 * where it is larger, or sits centred where it is smaller. Touch events go to both gesture
 * detectors, and each gesture ends in applyMatrix. The parent is allowed to take swipes only while
 * the picture is at fit scale and a single finger is down.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView fitted to the view that zooms with a pinch or a double tap and pans while zoomed.
 * A single tap is a click. While the picture is not zoomed, swipes go to the parent (a pager).
 */
public class ZoomImageView extends ImageView {

    /**
     * Upper bound of the zoom factor that a pinch can reach; the lower bound of 1 is written into
     * onScale.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Maps the drawable's intrinsic rectangle onto the view, scaled to fit and centred; only
     * fitImage rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan in view coordinates and is applied after baseMatrix; the
     * identity matrix means the plain fitted picture.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch result of baseMatrix followed by zoomMatrix, which is handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the new total zoom to [1, MAX_SCALE] and turns it back into a step
                // factor; e.g. at 3.5 with a detector factor of 1.5 the target 5.25 clamps to 4,
                // so the step is 4 / 3.5, about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Since the scale never drops below 1, a double tap at exactly fit zooms 2.5x
                // about the tap point, and a double tap at any larger zoom returns to fit.
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    // GestureDetector passes the distance from the current point back to the
                    // previous one, so negating it moves the picture with the finger; while
                    // unzoomed the event is consumed but nothing moves.
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    /**
     * Only uniform scales and translations are ever posted to zoomMatrix, so its x scale equals
     * the zoom relative to the fitted size, with 1 after a reset.
     */
    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's fields are assigned, so
        // zoomMatrix may still be null here.
        if (zoomMatrix == null) {
            return;
        }
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Skips fitting until the view has a width and the drawable reports a positive intrinsic
        // size; the later onSizeChanged call does the fit once layout happens.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** Keeps the zoomed picture covering the view (or centred where it is smaller) and draws it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // On each axis the picture is centred if it is no larger than the view; otherwise a gap at
        // the start or end edge is closed. E.g. view 1000 wide, picture 2000 wide with left at 100
        // gives dx = -100.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        // The correction goes into zoomMatrix as well, so the next gesture starts from the
        // corrected position rather than the raw one.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept swipes only when the picture is at fit scale and one finger
            // is down; zoomed pans and pinches stay in this view.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Claims every event so the detectors receive the whole gesture, including the up event
        // needed for taps.
        return true;
    }
}

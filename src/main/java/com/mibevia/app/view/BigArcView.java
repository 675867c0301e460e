package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The invested share of one record in an investment list.
 */
public class BigArcView extends ArcBaseView {
    public BigArcView(Context context) {
        this(context, null);
    }

    public BigArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScore(0);
    }

    public void setScore(int score) {
        percent = score;
        text = score + "%";
        invalidate();
    }
}

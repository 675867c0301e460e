package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A product still open for investment: the invested percent in the colour of its tab.
 */
public class SmallTextPercentArcView extends ArcBaseView {
    public SmallTextPercentArcView(Context context) {
        this(context, null);
    }

    public SmallTextPercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "0%";
    }

    public void setProgress(int progress, String tabType) {
        percent = progress;
        text = progress + "%";
        arcColor = textColor = tabColor(getContext(), tabType);
        invalidate();
    }
}

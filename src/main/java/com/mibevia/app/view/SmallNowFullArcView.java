package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A product whose amount is fully invested: a closed ring in the colour of its tab.
 */
public class SmallNowFullArcView extends ArcBaseView {
    public SmallNowFullArcView(Context context) {
        this(context, null);
    }

    public SmallNowFullArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percent = 100;
        text = "已满标";
    }

    public void setContent(String tabType) {
        arcColor = textColor = tabColor(getContext(), tabType);
        invalidate();
    }
}

package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A product that has been repaid.
 */
public class SmallCompleteArcView extends ArcBaseView {
    public SmallCompleteArcView(Context context) {
        this(context, null);
    }

    public SmallCompleteArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percent = 100;
        arcColor = 0xFFDDDDDD;
        textColor = 0xFFBBBBBB;
        text = "已完成";
    }
}

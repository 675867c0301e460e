package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A product in repayment.
 */
public class SmallRepaymentArcView extends ArcBaseView {
    public SmallRepaymentArcView(Context context) {
        this(context, null);
    }

    public SmallRepaymentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percent = 100;
        arcColor = 0xFFBBBBBB;
        textColor = 0xFF999999;
        text = "还款中";
    }
}

package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView of the invest dialog's rate field; it adds nothing to TextView. */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

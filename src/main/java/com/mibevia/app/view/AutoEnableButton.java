package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Button that is enabled only while every condition it is given holds; disabled it is dimmed. */
public class AutoEnableButton extends Button {

    public AutoEnableButton(Context context) {
        this(context, null);
    }

    public AutoEnableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableState(boolean... conditions) {
        boolean enabled = true;
        for (boolean condition : conditions) {
            enabled &= condition;
        }
        setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}

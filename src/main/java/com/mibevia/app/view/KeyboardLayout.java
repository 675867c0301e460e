/*
 * Tracks the soft keyboard by watching the layout's own height. The first size pass records the
 * full height and reports INIT. Later passes compare the new height against the tallest height
 * seen so far, and report SHOW or HIDE only when the state flips.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard opens or closes, judged by its own height
 * shrinking or growing back while the window resizes for the keyboard.
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface OnKbdStateListener {
        void onKbdState(int state);
    }

    private OnKbdStateListener listener;
    private int fullHeight;
    private boolean keyboardShown;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(OnKbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old height of 0 means this is the first layout, so h is taken as the keyboard-free
        // height.
        if (oldh == 0) {
            fullHeight = h;
            if (listener != null) {
                listener.onKbdState(KEYBOARD_STATE_INIT);
            }
            return;
        }
        fullHeight = Math.max(fullHeight, h);
        // A shrink of more than a quarter counts as the keyboard being open; e.g. full 1600 and h
        // 1000 gives 600 > 400, so shown.
        boolean shown = fullHeight - h > fullHeight / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKbdState(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    }
}

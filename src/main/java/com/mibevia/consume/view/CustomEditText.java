/*
 * The constructor installs the clear icon, one after-text watcher that regroups card numbers and
 * refreshes the icon, and a focus wrapper so the icon also follows focus. updateEndDrawable alone
 * decides whether the icon shows, and a touch released over the icon clears the text. Card
 * regrouping rewrites the Editable in place, and the formatting flag stops that rewrite from
 * re-entering.
 */
package com.mibevia.consume.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its end (shown while focused and not empty), after-text-changed
 * listeners and a bank-card mode that groups digits by four with spaces.
 */
public class CustomEditText extends EditText {
    public enum InputType {
        NORMAL, BANK_CARD
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable s);
    }

    /**
     * Digits beyond this are dropped when formatting, leaving at most 19 digits in five groups.
     */
    private static final int MAX_CARD_DIGITS = 19;
    private Drawable endDrawable;
    private InputType mode = InputType.NORMAL;
    /**
     * True only while formatCardNumber replaces the text, so the watcher that replacement triggers
     * skips reformatting.
     */
    private boolean formatting;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEndDrawable(context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        addAfterTextChangedListener(s -> {
            if (mode == InputType.BANK_CARD && !formatting) {
                formatCardNumber(s);
            }
            updateEndDrawable();
        });
        // Passing null still installs the wrapper below, so the icon tracks focus before any
        // caller listener exists.
        setOnFocusChangeListener(null);
    }

    public void setInputType(InputType type) {
        mode = type;
        if (type == InputType.BANK_CARD) {
            // Spaces are allowed alongside digits because the formatter inserts them between
            // groups.
            setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
            setRawInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            formatCardNumber(getText());
        }
    }

    public void addAfterTextChangedListener(final AfterTextChangedListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        });
    }

    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "").trim();
    }

    /** The clear button's icon; null removes the button. */
    public void setEndDrawable(Drawable drawable) {
        endDrawable = drawable;
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        updateEndDrawable();
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        // Always wraps: the icon is refreshed first, then any caller listener runs.
        super.setOnFocusChangeListener((v, hasFocus) -> {
            updateEndDrawable();
            if (listener != null) {
                listener.onFocusChange(v, hasFocus);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawables()[2];
        // A release whose x falls within the icon's width inside the right padding counts as a tap
        // on the icon. For example, a 480-pixel view with 16 padding and a 48-pixel icon clears
        // the text at x of 416 or more.
        if (shown != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - shown.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateEndDrawable() {
        Drawable[] current = getCompoundDrawables();
        // Shown only when an icon is set and the view is enabled, focused and not empty.
        Drawable end = endDrawable != null && isEnabled() && hasFocus() && length() > 0 ? endDrawable : null;
        if (current[2] != end) {
            setCompoundDrawables(current[0], current[1], end, current[3]);
        }
    }

    private void formatCardNumber(Editable s) {
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > MAX_CARD_DIGITS) {
            digits = digits.substring(0, MAX_CARD_DIGITS);
        }
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before each fourth digit after the first group, so 12345678 becomes
            // 1234 5678.
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
            // The cursor moves to the end after each rewrite, even when the edit was in the
            // middle.
            setSelection(s.length());
        }
    }
}

/*
 * A PopupWindow made of a title bar and a key grid that is rebuilt for each key set. bind records
 * each field's key set in a weak map, stops the system keyboard for that field, and shows this
 * keyboard when the field is touched. The field last touched becomes target, and key taps edit
 * target's text at its selection. Either Done key, or target leaving its window, dismisses the
 * popup; the listener hears shows and hides.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * The app's own secure keyboard. Bound EditTexts never open the system keyboard; touching one
 * shows this keyboard at the bottom of its window, and its keys type into that field.
 */
public class MinXinKeyboard extends PopupWindow {

    public enum TYPE {
        NUM, ALPHA, SYMBOL
    }

    public interface KeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    /**
     * Command keys are recognised in onKey by comparing the tapped label with these constants;
     * every other label is typed as it is.
     */
    private static final String SHIFT = "⇧";
    private static final String DELETE = "删除";
    private static final String DONE = "完成";
    private static final String TO_SYMBOL = "#+=";
    private static final String TO_ALPHA = "ABC";
    private static final String SPACE = "空格";
    /**
     * One-character labels are typed keys. Longer labels are commands, which showKeys draws grey,
     * in smaller text and wider.
     */
    private static final String[][] NUM_ROWS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {DONE, "0", DELETE}};
    private static final String[][] ALPHA_ROWS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            {SHIFT, "z", "x", "c", "v", "b", "n", "m", DELETE},
            {TO_SYMBOL, SPACE, DONE}};
    private static final String[][] SYMBOL_ROWS = {
            {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"},
            {"-", "_", "=", "+", "[", "]", "{", "}", "|", "\\"},
            {";", ":", "'", "\"", ",", ".", "<", ">", "/", "?"},
            {"`", "~", DELETE},
            {TO_ALPHA, SPACE, DONE}};

    private final Context context;
    private final LinearLayout keys;
    /**
     * Weak keys so the map does not hold on to bound fields; a field missing from the map gets the
     * ALPHA set.
     */
    private final WeakHashMap<EditText, TYPE> bound = new WeakHashMap<EditText, TYPE>();
    private EditText target;
    private TYPE shownType;
    private boolean upperCase;
    private KeyboardListener keyboardListener;

    public MinXinKeyboard(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#d2d5db"));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#f5f5f5"));
        TextView title = text("民信安全键盘", 14, Color.parseColor("#666666"));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView done = text(DONE, 15, Color.parseColor("#f08519"));
        done.setPadding(dp(16), 0, dp(16), 0);
        done.setOnClickListener(v -> dismiss());
        bar.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(35)));
        keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setPadding(dp(2), dp(2), dp(2), dp(2));
        root.addView(keys, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(dp(267));
        // Not focusable, so the EditText keeps focus and its cursor while keys are tapped.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismissal reports a hide, whichever way it came about.
        setOnDismissListener(() -> {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHide();
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 35dp at density 2.75 is 96.25 + 0.5, which truncates
        // to 96.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(String label, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(label);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    /** Binds an EditText: touching it shows this keyboard with the given key set. */
    public MinXinKeyboard bind(final EditText editText, TYPE type) {
        bound.put(editText, type);
        // The touch listener returns false, so the field still moves its cursor and takes focus as
        // usual.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                show(editText);
            }
            return false;
        });
        editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Closes only when the field that detached is the one currently being typed into.
                if (target == v) {
                    dismiss();
                }
            }
        });
        // The first field bound is the default for showKeyboard until another field is touched.
        if (target == null) {
            target = editText;
        }
        return this;
    }

    /**
     * This alias and the three after it only delegate to bind.
     */
    public MinXinKeyboard bindEditText(EditText editText, TYPE type) {
        return bind(editText, type);
    }

    public MinXinKeyboard bindInput(EditText editText, TYPE type) {
        return bind(editText, type);
    }

    public MinXinKeyboard attach(EditText editText, TYPE type) {
        return bind(editText, type);
    }

    public MinXinKeyboard attachTo(EditText editText, TYPE type) {
        return bind(editText, type);
    }

    /** Shows the keyboard for the field bound last touched (or first bound). */
    public void showKeyboard() {
        if (target != null) {
            // Focus first, so the selection the keys will edit belongs to this field.
            target.requestFocus();
            show(target);
        }
    }

    private void show(final EditText editText) {
        target = editText;
        TYPE type = bound.get(editText);
        // The key set is rebuilt on every show, so touching another field switches the layout even
        // while the popup is open; the shift state is kept.
        showKeys(type == null ? TYPE.ALPHA : type);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes any system keyboard that is already open for this window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // If the popup is already open, only target and the keys change, and no second show
        // callback is sent.
        if (isShowing()) {
            return;
        }
        View anchor = editText.getRootView();
        // Without a window token there is nothing to show against, so it retries once from the
        // view's message queue, and only if the field has gained a token by then.
        if (anchor.getWindowToken() == null) {
            editText.post(() -> {
                if (editText.getWindowToken() != null && !isShowing()) {
                    show(editText);
                }
            });
            return;
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        if (keyboardListener != null) {
            keyboardListener.onKeyboardShow();
        }
    }

    private void showKeys(TYPE type) {
        shownType = type;
        String[][] rows = type == TYPE.NUM ? NUM_ROWS : type == TYPE.SYMBOL ? SYMBOL_ROWS : ALPHA_ROWS;
        keys.removeAllViews();
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (String label : row) {
                // Shift affects only single letters; digits and symbols are unchanged.
                boolean letter = label.length() == 1 && Character.isLetter(label.charAt(0));
                final String shown = letter && upperCase ? label.toUpperCase() : label;
                TextView key = text(shown, label.length() == 1 ? 20 : 15, Color.parseColor("#333333"));
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(label.length() == 1 ? Color.WHITE : Color.parseColor("#b8bec7"));
                bg.setCornerRadius(dp(4));
                key.setBackground(bg);
                // The handler captures the label as shown, so an uppercase key types an uppercase
                // letter.
                key.setOnClickListener(v -> onKey(shown));
                // Space has weight 5, command keys 1.5 and others 1; in the last ALPHA row that is
                // 1.5 + 5 + 1.5 = 8 weights, so space gets 5/8 of the width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                        SPACE.equals(label) ? 5 : label.length() > 1 ? 1.5f : 1);
                lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                line.addView(key, lp);
            }
            keys.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private void onKey(String key) {
        if (DONE.equals(key)) {
            dismiss();
        } else if (SHIFT.equals(key)) {
            upperCase = !upperCase;
            // Shift redraws the current set, so the new case appears straight away.
            showKeys(shownType);
        } else if (TO_SYMBOL.equals(key)) {
            showKeys(TYPE.SYMBOL);
        } else if (TO_ALPHA.equals(key)) {
            showKeys(TYPE.ALPHA);
        } else if (target != null) {
            Editable text = target.getText();
            // The selection ends can come in reverse order or be negative, so they are ordered and
            // clamped to 0; e.g. a selection from 5 to 2 gives start 2 and end 5.
            int start = Math.max(0, Math.min(target.getSelectionStart(), target.getSelectionEnd()));
            int end = Math.max(0, Math.max(target.getSelectionStart(), target.getSelectionEnd()));
            if (DELETE.equals(key)) {
                // A selection is deleted whole; with only a cursor, the one character before it is
                // deleted, and nothing at position 0.
                if (end > start) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
            } else {
                // Typing replaces any selection; the space key inserts a single space.
                text.replace(start, end, SPACE.equals(key) ? " " : key);
            }
        }
    }
}

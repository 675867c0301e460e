/*
 * A row of six boxes for entering a numeric password. A transparent, 1-pixel-wide EditText at the
 * start of the row holds the real text and is bound to the app's own keyboard. A text watcher
 * mirrors its length into the boxes as dots and reports each change, plus a finish call whenever
 * the text reaches six characters. The container draws its own border background and the dividers
 * between boxes. Tapping anywhere on the row shows the keyboard.
 */
package com.mibevia.app.view.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevia.app.view.MinXinKeyboard;

/**
 * Six boxes for the trade password. The digits are typed on the app's numeric keyboard into a
 * hidden field; each box shows a dot for a typed digit. The listener hears every change and the
 * full password once all boxes are filled.
 */
public class GridPasswordView extends LinearLayout {

    public interface PasswordChangeListener {
        void onTextChanged(String password);

        void onInputFinish(String password);
    }

    private static final int LENGTH = 6;

    private final EditText input;
    private final TextView[] cells = new TextView[LENGTH];
    private final Paint linePaint = new Paint();
    private final MinXinKeyboard keyboard;
    private PasswordChangeListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the dividers would not be drawn.
        setWillNotDraw(false);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(Util.dp2px(context, 1), Color.parseColor("#dddddd"));
        setBackground(border);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(Util.dp2px(context, 1));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the hidden text at six characters, so the watcher never sees a longer password.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        // Zero alpha and a 1-pixel width keep the real field invisible while it still holds the
        // text and stays bound to the keyboard.
        input.setAlpha(0f);
        addView(input, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.setTextColor(Color.parseColor("#333333"));
            // Zero width with weight 1 splits the space left after the hidden field evenly among
            // the six boxes.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        keyboard = new MinXinKeyboard(context);
        // The digits reach the hidden field through this keyboard rather than the system one.
        keyboard.bind(input, MinXinKeyboard.TYPE.NUM);
        setOnClickListener(v -> showKeyboard());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each box shows only whether a digit exists at its index, never the digit itself;
                // e.g. length 2 fills boxes 0 and 1.
                for (int i = 0; i < LENGTH; i++) {
                    cells[i].setText(i < s.length() ? "●" : "");
                }
                String password = s.toString();
                if (listener != null) {
                    listener.onTextChanged(password);
                    // Fires on every change that leaves exactly six characters, so editing within
                    // a full password can report it again; both calls are skipped while no
                    // listener is set.
                    if (password.length() == LENGTH) {
                        listener.onInputFinish(password);
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Splits the width after the hidden field into six; e.g. width 601 with a 1-pixel field
        // gives cells of 100 and dividers at x = 101, 201, 301, 401 and 501.
        float cellWidth = (getWidth() - input.getWidth()) / (float) LENGTH;
        for (int i = 1; i < LENGTH; i++) {
            float x = input.getWidth() + cellWidth * i;
            canvas.drawLine(x, 0, x, getHeight(), linePaint);
        }
    }

    public void setOnPasswordChangedListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void clearPassword() {
        // Goes through the text watcher, so the boxes empty and the listener receives an empty
        // password.
        input.setText("");
    }

    public void showKeyboard() {
        keyboard.showKeyboard();
    }

    public MinXinKeyboard getMinXinKeyboard() {
        return keyboard;
    }
}

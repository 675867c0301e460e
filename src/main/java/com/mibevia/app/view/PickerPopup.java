/*
 * Builds a full-width popup with a grey bar holding a cancel and a confirm text button, above a
 * row of NumberPicker wheels that subclasses add with addWheel. Cancel only dismisses the popup.
 * Confirm dismisses it and then calls the subclass's onConfirm, which reads the current values of
 * the wheels. The window takes focus and closes when touched outside.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bottom popup with 取消 / 确定 over one or more wheels; 确定 closes it and reports the picked
 * entries through onConfirm.
 */
abstract class PickerPopup {
    private final Context context;
    private final LinearLayout wheels;
    final PopupWindow window;

    PickerPopup(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消", v -> window.dismiss(), pad));
        // A zero-width view with weight 1 takes the spare space, which pushes the two buttons to
        // opposite ends of the bar.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button("确定", v -> {
            // The window is dismissed first, so onConfirm runs after the popup has closed.
            window.dismiss();
            onConfirm();
        }, pad));
        bar.setBackgroundColor(0xFFF5F5F5);
        root.addView(bar);
        wheels = new LinearLayout(context);
        root.addView(wheels);
        window.setContentView(root);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    abstract void onConfirm();

    private TextView button(String text, View.OnClickListener listener, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xFFFF8A00);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(listener);
        return button;
    }

    NumberPicker addWheel(String[] values) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner edit field from taking focus.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setValues(wheel, values);
        // A width of 0 with weight 1 gives each wheel an equal share of the row.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Replaces a wheel's entries and moves it back to the first entry. Null or empty input shows a
     * single blank entry.
     */
    static void setValues(NumberPicker wheel, String[] values) {
        boolean empty = values == null || values.length == 0;
        // The old displayed array is cleared before min and max change, so it is never paired with
        // the new range while that range is being set.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // For example, three values give the range 0..2.
        wheel.setMaxValue(empty ? 0 : values.length - 1);
        wheel.setDisplayedValues(empty ? new String[]{""} : values);
        wheel.setValue(0);
        // With wrapping off, the wheel stops at its first and last entries.
        wheel.setWrapSelectorWheel(false);
    }
}

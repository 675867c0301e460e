/*
 * Builds the dialog in code as a rounded white panel with a fixed success title, a message line
 * and a confirm button that dismisses it. A single platform dismiss listener forwards every
 * dismissal, whether from the button, the back key or any other path, to whichever DismissListener
 * is set at that moment. show(message, listener) replaces both the text and the listener before
 * showing the dialog.
 */
package com.mibevia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevia.R;

/**
 * The success notice of a submitted request, with an optional message; closing it in any way
 * calls the dismiss listener.
 */
public class ResultDialog extends Dialog {
    public interface DismissListener {
        void onDismiss();
    }

    private final TextView messageText;
    private DismissListener dismissListener;

    public ResultDialog(Context context) {
        super(context, R.style.dialog);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        // The panel is at least 260dp wide, so a short message still gives a panel of usable
        // width.
        root.setMinimumWidth((int) (260 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(6 * density);
        root.setBackground(background);
        TextView title = new TextView(context);
        title.setText("提交成功");
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        root.addView(title);
        messageText = new TextView(context);
        messageText.setTextColor(0xFF666666);
        messageText.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageText);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
        // The field is read at dismissal time, so a listener set after construction, or passed
        // through show, is still called.
        setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void show(String message, DismissListener listener) {
        messageText.setText(message);
        // Replaces any earlier listener. Passing null means the dismissal is reported to no one.
        dismissListener = listener;
        show();
    }
}

package com.mibevia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevia.R;

/**
 * A code input dialog (exchange code, invite code): title, input, error line, cancel and confirm.
 * The caller sets the confirm button's click listener; width and height, when set, are in dp.
 */
public class ExchangeDialog extends Dialog {
    public final TextView titleText;
    public final EditText codeInput;
    public final TextView errorText;
    public final Button confirmButton;
    public int width;
    public int height;

    public ExchangeDialog(Context context) {
        super(context, R.style.dialog);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setMinimumWidth((int) (260 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(6 * density);
        root.setBackground(background);
        titleText = new TextView(context);
        titleText.setText("请输入兑换码");
        titleText.setTextSize(16);
        titleText.setTextColor(0xFF333333);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        codeInput = new EditText(context);
        codeInput.setSingleLine();
        root.addView(codeInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        errorText = new TextView(context);
        errorText.setTextColor(0xFFF23030);
        errorText.setVisibility(View.GONE);
        root.addView(errorText);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this::close);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        confirmButton = new Button(context);
        confirmButton.setText("兑换");
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void show() {
        errorText.setVisibility(View.GONE);
        super.show();
        if (width > 0 || height > 0) {
            float density = getContext().getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width > 0 ? (int) (width * density) : params.width;
            params.height = height > 0 ? (int) (height * density) : params.height;
            getWindow().setAttributes(params);
        }
    }

    /** Closes the dialog; it is also the cancel button's click handler. */
    public void close(View view) {
        codeInput.setText("");
        dismiss();
    }
}

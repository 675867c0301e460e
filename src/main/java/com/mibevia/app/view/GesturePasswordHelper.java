package com.mibevia.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.mobile.base.ActionListener;

/**
 * Asks for the login password before the gesture password is turned off. The entered password
 * goes to the listener as action 1; cancelling reports action 2.
 */
public class GesturePasswordHelper {

    private static final int ACTION_PASSWORD = 1;
    private static final int ACTION_CANCEL = 2;

    private final Activity activity;
    private ActionListener actionListener;

    public GesturePasswordHelper(Activity activity) {
        this.activity = activity;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Shows the password dialog; a non-empty message is shown above the field. */
    public void showPasswordDialog(String message) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入登录密码");
        new AlertDialog.Builder(activity)
                .setTitle("关闭手势密码")
                .setMessage(TextUtils.isEmpty(message) ? "请输入登录密码以关闭手势密码" : message)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> report(ACTION_PASSWORD, input.getText().toString().trim()))
                .setNegativeButton("取消", (dialog, which) -> report(ACTION_CANCEL, null))
                .show();
    }

    private void report(int action, Object data) {
        if (actionListener != null) {
            actionListener.onAction(action, data);
        }
    }
}

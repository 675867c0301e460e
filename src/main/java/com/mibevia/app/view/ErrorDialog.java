package com.mibevia.app.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a failed request's message with one button that closes it.
 */
public class ErrorDialog {
    private final Context context;

    public ErrorDialog(Context context) {
        this.context = context;
    }

    public void show(String message) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }
}

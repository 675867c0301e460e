package com.mibevia.app.utils;

import android.app.Dialog;
import android.view.View;

/**
 * The older dialog callback that CallbackClickHandler and CallbackDispatchHandler forward clicks
 * to; the dialogs themselves are in DialogUtils.
 */
public final class DialogUtil {
    public static abstract class DialogUtilCallback {
        public abstract void onConfirm(Dialog dialog, View view);

        public void onCancel(Dialog dialog, View view) {
        }
    }

    private DialogUtil() {
    }

    static void handleCallbackClick(DialogUtilCallback callback, View view) {
        if (callback != null) {
            callback.onCancel(null, view);
        }
    }

    static void dispatchCallbackClick(DialogUtilCallback callback, View view) {
        if (callback != null) {
            callback.onConfirm(null, view);
        }
    }
}

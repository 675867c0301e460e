/*
 * Keeps at most one blocking progress dialog in a static field and provides toast and tip-dialog
 * helpers. show replaces any dialog that is already open, and every dismiss alias clears the same
 * field, so any screen can close whichever dialog was opened last. All toasts go through one
 * private method that picks a context and drops empty messages.
 */
package com.mibevia.app.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public final class LoadingHelper {
    /**
     * It is static, so it outlives the screen that opened it.
     */
    private static Dialog loadingDialog;

    private LoadingHelper() {
    }

    public static void show(Context context) {
        dismiss();
        // A dialog needs a live Activity window; an application context or a finishing activity
        // shows nothing, though the earlier dialog is still closed.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        loadingDialog = dialog;
    }

    /**
     * This overload shows a short toast, not the loading dialog.
     */
    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void dismiss() {
        Dialog dialog = loadingDialog;
        // The field is cleared before dismissing, so a failed dismiss never leaves a stale
        // reference behind.
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            // Dismissing a dialog whose window is already gone can throw; the exception is
            // swallowed so that cleanup never fails.
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }

    private static void toast(Object context, CharSequence msg, int duration) {
        // Any argument that is not a Context, null included, falls back to the application
        // context; a null or empty message shows nothing.
        Context ctx = context instanceof Context ? (Context) context : MinxinApplication.getAppContext();
        if (ctx != null && msg != null && msg.length() > 0) {
            Toast.makeText(ctx.getApplicationContext(), msg, duration).show();
        }
    }

    public static void showToast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Object context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * getString runs before toast, so context must not be null here despite toast's fallback.
     */
    public static void showShort(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        toast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showNoNetworkToast(Object context) {
        toast(context, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT);
    }

    public static void showNetworkError(Context context) {
        showNoNetworkToast(context);
    }

    public static void showTipDialog(Context context, String msg) {
        // The button has no listener, but pressing it still closes the dialog, since AlertDialog
        // buttons dismiss by default.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("我知道了", null).show();
    }

    public static void showHint(Context context, String msg) {
        showTipDialog(context, msg);
    }
}

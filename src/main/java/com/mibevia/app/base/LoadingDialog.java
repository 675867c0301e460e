/*
 * Forwards showing and dismissing the loading dialog to LoadingHelper, which holds the single
 * dialog instance.
 */
package com.mibevia.app.base;

import android.content.Context;

public final class LoadingDialog {
    private LoadingDialog() {
    }

    public static void show(Context context) {
        LoadingHelper.show(context);
    }

    public static void dismiss() {
        LoadingHelper.dismiss();
    }
}

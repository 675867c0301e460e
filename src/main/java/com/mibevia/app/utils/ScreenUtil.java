/*
 * Screen helpers that read DisplayMetrics from the default display of the window service. dpToPx
 * scales by getDensity, adds 0.5 and then truncates to int, so 3 dp at density 1.5 gives 5 and 10
 * dp at 2.0 gives 20.
 */
package com.mibevia.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    public static int dpToPx(Context context, int i) {
        return (int) ((i * getDensity(context)) + 0.5f);
    }

    public static float getDensity(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.density;
        } catch (Exception e) {
            // If the metrics lookup throws, density falls back to 160, so dpToPx then maps 1 dp to
            // 160 px.
            return 160.0f;
        }
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}

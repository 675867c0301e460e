/*
 * Converts dp to pixels by screen density, adding 0.5 before truncating; for example, 3 dp at
 * density 1.5 gives (int) 5.0 = 5.
 */
package com.app.mobile.base.util;

import android.content.Context;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}

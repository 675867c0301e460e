/*
 * Converts dp to pixels rounded to the nearest whole pixel; e.g. 1 dp at density 1.5 gives 1.5 +
 * 0.5 = 2.
 */
package com.mibevia.app.view.gridpasswordview;

import android.content.Context;

public final class Util {

    private Util() {
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

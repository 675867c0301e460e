/*
 * Converts dip to pixels as density times dip plus 0.5; for example, 10 dip at density 2.0 gives
 * 20.5.
 */
package com.mibevia.app.utils;

import android.content.res.Resources;

public class DimenUtil {
    public static float dipToPx(Resources resources, float f) {
        return (resources.getDisplayMetrics().density * f) + 0.5f;
    }
}

package com.mibevia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtil {
    private IntentUtil() {
    }

    /** True when some installed activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}

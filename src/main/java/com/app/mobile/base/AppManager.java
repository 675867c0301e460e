/*
 * Restarts the app into one activity by launching it from the current top activity as a new
 * cleared task, then finishing every tracked activity.
 */
package com.app.mobile.base;

import android.app.Activity;
import android.content.Intent;

/** App-level navigation over the {@link ActivityStack}. */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void restartTo(Class<? extends Activity> cls) {
        ActivityStack stack = ActivityStack.getInstance();
        Activity current = stack.currentActivity();
        // With no tracked activity there is no context to launch from, so nothing happens.
        if (current == null) {
            return;
        }
        Intent intent = new Intent(current, cls)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        current.startActivity(intent);
        // Runs only after startActivity, so the launching activity is still alive when the intent
        // is sent.
        stack.finishAll();
    }
}

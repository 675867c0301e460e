package com.mibevia.app.base;

import android.content.Context;

/** Stands in for LeakCanary's RefWatcher (a debug tool not on the class path): watching does nothing. */
public final class DApplication {
    private static final RefWatcher WATCHER = new RefWatcher();

    private DApplication() {
    }

    public static RefWatcher getRefWatcher(Context context) {
        return WATCHER;
    }

    public static final class RefWatcher {
        public void watch(Object watched) {
        }
    }
}

package com.mibevia.app.utils;

public final class LoadingUtils {
    /** Whether the next loading dialog may be cancelled with the back key. */
    public static boolean cancelable = true;

    private LoadingUtils() {
    }

    public static void setCancelable(boolean cancelable) {
        LoadingUtils.cancelable = cancelable;
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppState.justLoggedIn = loggedIn;
    }
}

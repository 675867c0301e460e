package com.mibevia.app.utils;

public final class GlobalValues {
    /** Unread counts shown as badges in the title pop-up menu. */
    public static int messageCount;
    public static int serviceCount;

    private GlobalValues() {
    }
}

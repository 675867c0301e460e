package com.mibevia.app.utils;

public final class GlobalFlags {
    /** True when the last finance-home page change moved to a higher page index. */
    public static boolean pageForward;

    private GlobalFlags() {
    }
}

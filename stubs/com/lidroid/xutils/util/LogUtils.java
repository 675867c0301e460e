// Stand-in for the xUtils library (not served by any registry): only the members this app calls.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        String className = trace[2].getClassName();
        String simple = className.substring(className.lastIndexOf('.') + 1);
        String tag = simple + "." + trace[2].getMethodName();
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}

// Stand-in for the ChinaPay auth plugin's Utils, a service that cannot be had here: the plugin answers "not authenticated" unless a test sets its answer.
package com.chinapay.authplugin.util;

public class Utils {
    public static final String NOT_AUTHENTICATED = "respCode=9999&respMsg=not authenticated";
    private static volatile String testPayResult;

    private Utils() {
    }

    public static void setPackageName(String name) {
    }

    public static String getPayResult() {
        return CPGlobaInfo.payResult;
    }

    /** Answer the plugin gives on its next runs (e.g. a text holding "0000" for success); null restores "not authenticated". */
    public static void setTestPayResult(String result) {
        testPayResult = result;
    }

    public static void finishAuth() {
        String result = testPayResult;
        CPGlobaInfo.payResult = result != null ? result : NOT_AUTHENTICATED;
    }
}

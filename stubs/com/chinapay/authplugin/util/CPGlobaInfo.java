// Stand-in for the ChinaPay auth plugin's CPGlobaInfo, a service that cannot be had here: holds the plugin's last result; init() clears it.
package com.chinapay.authplugin.util;

public class CPGlobaInfo {
    static volatile String payResult;

    private CPGlobaInfo() {
    }

    public static void init() {
        payResult = null;
    }
}

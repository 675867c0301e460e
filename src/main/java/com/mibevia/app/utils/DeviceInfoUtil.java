/*
 * Static helpers that build device description strings: OS release, brand and model, pixel size,
 * Wi-Fi MAC, telephony device id, and a network type code. Missing values are mostly reported as
 * "blank". getNetworkType reduces the active connection to "1" for Wi-Fi, "2" for any other type
 * and "0" for no connection or an error.
 */
package com.mibevia.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfoUtil {
    public static String getOsVersion() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    public static String getScreenSize(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 pixel screen gives "1080*1920".
        String str = String.valueOf(displayMetrics.widthPixels) + '*' + String.valueOf(displayMetrics.heightPixels);
        return str == null ? "blank" : str;
    }

    public static String getDeviceIdentifier(@NonNull Context context) {
        // The two parts are joined with no separator, and either part may be "blank".
        return getWifiMac(context) + getImei(context);
    }

    public static String getWifiMac(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (wifiManager == null) {
            return "blank";
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        return connectionInfo == null ? "blank" : connectionInfo.getMacAddress();
    }

    public static String getImei(@NonNull Context context) {
        String deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        return deviceId == null ? "blank" : deviceId;
    }

    public static String getNetworkType(@NonNull Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // Matches "wifi" anywhere in the lower-cased type name, so "WIFI" gives "1" and
            // "MOBILE" gives "2".
            return activeNetworkInfo != null ? activeNetworkInfo.getTypeName().toLowerCase().indexOf("wifi") != -1 ? "1" : "2" : "0";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}

/*
 * Resolves the app's distribution channel in three steps: a static in-memory value, then a
 * SharedPreferences copy saved for the current versionCode, then a META-INF entry in the installed
 * APK whose name starts with "mxdchannel". A channel found in the APK is stored both in memory and
 * in preferences. If nothing is found, the caller's default is returned but not stored, so later
 * calls repeat the lookup.
 */
package com.mibevia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    /**
     * Process-wide cache; it is overwritten with each lookup step's result, including empty
     * strings.
     */
    private static String channel = null;

    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = getCachedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Reached only when preferences hold nothing for this version, so after one successful
        // scan the APK zip is not opened again until the versionCode changes.
        channel = readChannelFromApk(context, "mxdchannel");
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            return channel;
        }
        return defaultChannel;
    }

    // Looks for a META-INF entry named "<key>_<channel>" inside the installed APK.
    private static String readChannelFromApk(Context context, String key) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String prefix = "META-INF/" + key;
        String entryName = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix)) {
                    entryName = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            entryName = "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: entry "META-INF/mxdchannel_abc" splits into "META-INF/mxdchannel" and "abc",
        // and the substring after the first underscore gives "abc". Later underscores are kept, so
        // "..._a_b" gives "a_b". With no match the empty name splits into one element and "" is
        // returned.
        String[] split = entryName.split("_");
        return (split == null || split.length < 2) ? "" : entryName.substring(split[0].length() + 1);
    }

    private static void saveChannel(Context context, String str) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString("mxdchannel", str);
        // The versionCode is saved with the value so that getCachedChannel ignores it after an app
        // update.
        edit.putInt("mxdchannel_version", getVersionCode(context));
        edit.commit();
    }

    private static String getCachedChannel(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // -1 means the package lookup failed, which is treated as having no cached channel.
        if (versionCode == -1) {
            return "";
        }
        int i = defaultSharedPreferences.getInt("mxdchannel_version", -1);
        if (i == -1 || versionCode != i) {
            return "";
        }
        return defaultSharedPreferences.getString("mxdchannel", "");
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}

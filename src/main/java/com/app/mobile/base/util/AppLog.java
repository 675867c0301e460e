/*
 * Logging facade over android.util.Log under one fixed tag. Every method ends in v, d, i, warn or
 * e, and the many alternate names are plain aliases. Messages pass through String.valueOf, so null
 * logs as "null" instead of failing. The location, crash and analysis helpers log at info level
 * with a bracketed prefix.
 */
package com.app.mobile.base.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class AppLog {

    private static final String TAG = "Mibevia";

    private AppLog() {
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        v(msg);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        // The tag argument becomes part of the message; the Log tag itself stays fixed.
        d(tag + ": " + msg);
    }

    public static void log(Map<String, ?> params) {
        d(String.valueOf(params));
    }

    public static void logParams(Map<String, ?> params) {
        log(params);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void record(String msg) {
        i(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void json(String json) {
        // Null becomes an empty string; the trimmed text is pretty-printed with a two-space indent
        // when it starts with { or [.
        String text = json == null ? "" : json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException ignored) {
        }
        // Text that fails to parse is logged trimmed but unformatted.
        d(text);
    }

    public static void logJson(String json) {
        json(json);
    }

    public static void logLocation(String msg) {
        i("[location] " + msg);
    }

    public static void logCrashFile(String msg) {
        i("[crash file] " + msg);
    }

    public static void logCrashUpload(String msg) {
        i("[crash upload] " + msg);
    }

    public static void logAnalysis(String msg) {
        i("[analysis] " + msg);
    }
}

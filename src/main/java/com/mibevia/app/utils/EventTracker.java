/*
 * Tracking hooks for screen resume and pause, named page start and end, and events. Every method
 * only writes an info line through AppLog with a "[track]" prefix and sends nothing anywhere. Only
 * onResume and onPause use their Context, and then only for its simple class name. trackEvent
 * forwards to the two-argument onEvent.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.content.Context;

import com.app.mobile.base.util.AppLog;

import java.util.HashMap;

/** Page and event tracking. The Umeng stand-in has no tracking members, so events are logged. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void onResume(Context context) {
        AppLog.i("[track] resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        AppLog.i("[track] pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        AppLog.i("[track] page start " + page);
    }

    public static void onPageEnd(String page) {
        AppLog.i("[track] page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        AppLog.i("[track] event " + eventId);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> attributes) {
        // The attributes are printed with HashMap.toString, such as "{from=home}". A null map
        // prints "null".
        AppLog.i("[track] event " + eventId + " " + attributes);
    }

    public static void trackEvent(Activity activity, String eventId) {
        onEvent(activity, eventId);
    }
}

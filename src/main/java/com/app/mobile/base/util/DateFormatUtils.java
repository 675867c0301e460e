/*
 * Formats epoch milliseconds as dates, date-times or countdowns using the China locale; each named
 * variant uses one of three patterns, and each call builds its own SimpleDateFormat instead of
 * sharing one formatter.
 */
package com.app.mobile.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    private static String pattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis) {
        return formatDate(millis);
    }

    public static String formatDate(long millis) {
        return pattern(millis, "yyyy-MM-dd");
    }

    public static String formatDeadline(long millis) {
        return formatDate(millis);
    }

    public static String formatDateTime(long millis) {
        return pattern(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatStartTime(long millis) {
        return formatDateTime(millis);
    }

    public static String formatEndTime(long millis) {
        return formatDateTime(millis);
    }

    public static String formatTime(long millis) {
        return pattern(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatCountdown(long millis) {
        // Negative input is clamped to zero; for example, 90061000 ms is 90061 s, which gives 1
        // day, 1 hour, 1 minute and 1 second: 1天01时01分01秒.
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        // The day part appears only when at least one full day remains.
        return (days > 0 ? days + "天" : "")
                + String.format(Locale.CHINA, "%02d时%02d分%02d秒", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }
}

/*
 * Formats a date with the given pattern, where "MEDIUM" stands for yyyy-MM-dd HH:mm:ss; a null
 * date gives an empty string.
 */
package com.app.mobile.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    public static String format(Date date, String style) {
        String pattern = "MEDIUM".equals(style) ? "yyyy-MM-dd HH:mm:ss" : style;
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}

/*
 * Helpers for numbers, amounts, HTML-like text, the clipboard and screen metrics; most public
 * names are aliases for a few core methods. Numbers are rounded half-up to a fixed scale through
 * BigDecimal. Text parsing falls back to a default instead of throwing. An input filter limits an
 * EditText to one dot and two decimals.
 */
package com.app.mobile.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.InputFilter;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class FormatUtils {

    /**
     * Builds the text the edit would produce and rejects the edit by returning an empty string
     * when it has a second dot or more than two digits after the dot; returning null accepts it.
     * For example, typing 5 at the end of 12.34 gives 12.345, which is refused.
     */
    private static final InputFilter AMOUNT_FILTER = (source, start, end, dest, dstart, dend) -> {
        String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int dot = text.indexOf('.');
        return dot >= 0 && (text.indexOf('.', dot + 1) >= 0 || text.length() - dot - 1 > 2) ? "" : null;
    };

    private FormatUtils() {
    }

    public static String format(double value, int scale) {
        // NaN and infinities have no BigDecimal form, so they come back as Double's own text.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // valueOf uses the double's shortest decimal text, so 2.675 at scale 2 gives 2.68;
        // toPlainString avoids exponent notation.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDecimal(double value, int scale) {
        return format(value, scale);
    }

    public static String formatDecimal(String value, int scale) {
        // Null or unparsable text is formatted as zero.
        return format(toDouble(value, 0), scale);
    }

    public static String formatAmount(double value, int scale) {
        return format(value, scale);
    }

    public static String formatMoney(double value, int scale) {
        return format(value, scale);
    }

    public static Double round(double value, int scale) {
        return Double.valueOf(format(value, scale));
    }

    public static String formatRate(double rate) {
        return format(rate, 2);
    }

    public static String formatPercent(double rate) {
        return formatRate(rate) + "%";
    }

    public static double normalizeRate(double rate) {
        // A value with magnitude below 1 is taken as a fraction and scaled to a percent: 0.05
        // becomes 5, while 5 stays 5.
        return Math.abs(rate) < 1 ? rate * 100 : rate;
    }

    public static String formatNumber(double value) {
        // Prints up to two decimals with trailing zeros dropped: 3.10 prints as 3.1 and 3.0 as 3.
        DecimalFormat df = new DecimalFormat("#0.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    public static double toDouble(CharSequence text) {
        return toDouble(text, 0);
    }

    public static double toDouble(CharSequence text, double defValue) {
        try {
            return text == null ? defValue : Double.parseDouble(text.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double parseDouble(CharSequence text, double defValue) {
        return toDouble(text, defValue);
    }

    public static String decodeHtml(String html) {
        // &amp; is replaced last, so &amp;lt; becomes &lt; rather than <.
        return html == null ? "" : html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    public static String formatHtml(String text) {
        return text == null ? "" : text.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    public static String parseText(String text) {
        // After entity decoding, literal backslash-n pairs become real newlines.
        return decodeHtml(text).replace("\\n", "\n");
    }

    public static String parse(String text) {
        return parseText(text);
    }

    @SuppressWarnings("deprecation")
    public static CharSequence formatText(String text) {
        // Line breaks are turned into <br/> first because Html.fromHtml collapses plain newlines.
        return Html.fromHtml(formatHtml(text));
    }

    public static CharSequence toDisplayText(String text) {
        return formatText(text);
    }

    public static void setAmountInputFilter(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        // Appends to the filters already on the field, so they still apply.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = AMOUNT_FILTER;
        editText.setFilters(all);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardUtils.copy(text, context);
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        // Reads only the first item and returns an empty string when the service, clip or item is
        // missing.
        return clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).coerceToText(context));
    }

    public static int dip2px(Context context, float dp) {
        return DimensionUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DimensionUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status bar dimension by name and gives 0 if the resource is not
        // found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

/*
 * String helpers: emptiness checks, int parsing that gives 0 for null or non-numeric text, and
 * aliases that attach the amount input filter.
 */
package com.app.mobile.base.util;

import android.widget.EditText;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNoneEmpty(CharSequence... texts) {
        // A call with no arguments returns false, as does a call with any null or empty argument.
        if (texts == null || texts.length == 0) {
            return false;
        }
        for (CharSequence text : texts) {
            if (isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    public static int toInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setupMoneyInput(EditText editText) {
        FormatUtils.setAmountInputFilter(editText);
    }

    public static void initAmountInput(EditText editText) {
        FormatUtils.setAmountInputFilter(editText);
    }
}

package com.mibevia.app.utils;

public final class Validator {
    private Validator() {
    }

    public static boolean isMobile(String mobile) {
        return AmountUtils.isMobilePhone(mobile);
    }

    /** Length in display units: a character outside ASCII counts as two. */
    public static int getLength(String text) {
        int length = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }
}

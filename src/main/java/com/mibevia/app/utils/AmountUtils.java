/*
 * Static checks for mobile numbers, digit strings, Chinese names, ID numbers, bank card numbers
 * and email addresses, plus a random alphanumeric string generator. Every pattern check goes
 * through matches, which returns false for null and requires the whole string to match, not just
 * part of it. Several public methods are aliases that share one pattern, such as the three digit
 * checks and the three mobile checks.
 */
package com.mibevia.app.utils;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public final class AmountUtils {
    /**
     * Eleven digits: a "1", then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern DIGITS = Pattern.compile("\\d+");
    /**
     * One or more Han characters from the basic CJK block. Parts may be joined by "·" or "•", as
     * in a name of two parts with one dot between them.
     */
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AmountUtils() {
    }

    /**
     * matcher().matches() anchors at both ends, so "abc123" fails DIGITS even though it contains
     * digits.
     */
    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    public static boolean isMobilePhone(String phone) {
        return matches(MOBILE, phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isMobilePhone(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobilePhone(phone);
    }

    /** A mobile number as stored in the address book, with or without a leading "+86". */
    public static boolean isPhoneNumber(String phone) {
        // Removes exactly the three characters "+86". A number written as "+86 " followed by a
        // space keeps the space and fails the check.
        return isMobilePhone(hasCountryCode(phone) ? phone.substring(3) : phone);
    }

    public static boolean hasCountryCode(String phone) {
        return phone != null && phone.startsWith("+86");
    }

    public static boolean isNumeric(String text) {
        return matches(DIGITS, text);
    }

    public static boolean isNumber(String text) {
        return matches(DIGITS, text);
    }

    public static boolean isInteger(String text) {
        return matches(DIGITS, text);
    }

    /** A Chinese name of 2 to 20 characters; a middle dot may join the parts of a transliterated name. */
    public static boolean isValidName(String name) {
        // The length limits are checked after the pattern, so a single Han character matches NAME
        // but fails the two-character minimum.
        return matches(NAME, name) && name.length() >= 2 && name.length() <= 20;
    }

    /** A 15-digit ID number, or an 18-character one whose last character matches its checksum. */
    public static boolean isValidIdCard(String id) {
        if (id == null) {
            return false;
        }
        if (id.length() == 15) {
            return matches(DIGITS, id);
        }
        // The first 17 characters must be digits, and only the 18th may be a letter.
        if (id.length() != 18 || !matches(DIGITS, id.substring(0, 17))) {
            return false;
        }
        // Each digit is multiplied by its weight and summed, and sum % 11 picks the expected check
        // character. A remainder of 2 requires 'X', and the case-insensitive comparison also
        // accepts 'x'.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean isBankCardNo(String cardNo) {
        // Checks only that the value is digits and 16 to 19 long. There is no checksum on the card
        // number.
        return matches(DIGITS, cardNo) && cardNo.length() >= 16 && cardNo.length() <= 19;
    }

    public static boolean isValidBankCardNo(String cardNo) {
        return isBankCardNo(cardNo);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean containsChinese(String text) {
        // Uses find, so a single Han character anywhere in the text is enough.
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * Draws each character from the 62 letters and digits in CHARS using SecureRandom. A length of
     * 0 returns "", and a negative length throws when the StringBuilder is created.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}

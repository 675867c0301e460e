/*
 * Checks passwords against length, Chinese-character and character-class rules, and shows a toast
 * through LoadingHelper for each failure. Rules are int codes read by countMatches: 1 digit, 2
 * lower-case, 4 upper-case, 8 a character outside letters, digits and underscore, and 16 any
 * letter. checkPassword requires 8 to 16 characters, no Chinese, and at least two of the letter,
 * special and digit classes. isPasswordConfirmed also requires the two entries to be equal.
 */
package com.mibevia.app.utils;

import android.text.TextUtils;

import com.app.mobile.base.util.StringUtils;
import com.mibevia.app.base.LoadingHelper;

public class PasswordValidator {
    /**
     * Every required rule must match, and at least minOptionalMatches optional rules must too. A
     * null required list imposes nothing, and a null optional list counts as 0 matches. Example:
     * "abc12345" with optional {16, 8, 1} matches letter and digit, so 2 >= 2 gives true.
     */
    public static boolean matchesRules(String str, int[] requiredRules, int[] optionalRules, int minOptionalMatches) {
        int matched = countMatches(str, requiredRules);
        return (requiredRules == null || matched == requiredRules.length)
                && (optionalRules != null ? countMatches(str, optionalRules) : 0) >= minOptionalMatches;
    }

    private static int countMatches(String str, int[] rules) {
        int i = 0;
        if (rules != null) {
            for (int rule : rules) {
                // Unknown codes add nothing, and a code repeated in the list is counted each time
                // it appears.
                switch (rule) {
                    case 1:
                        if (containsDigit(str)) {
                            i++;
                            break;
                        } else {
                            break;
                        }
                    case 2:
                        if (containsLowerCase(str)) {
                            i++;
                            break;
                        } else {
                            break;
                        }
                    case 4:
                        if (containsUpperCase(str)) {
                            i++;
                            break;
                        } else {
                            break;
                        }
                    case 8:
                        if (containsSpecialChar(str)) {
                            i++;
                            break;
                        } else {
                            break;
                        }
                    case 16:
                        if (containsLetter(str)) {
                            i++;
                            break;
                        } else {
                            break;
                        }
                }
            }
        }
        return i;
    }

    private static boolean containsLetter(String str) {
        return str.matches(".*[a-zA-Z]+.*");
    }

    private static boolean containsDigit(String str) {
        return str.matches(".*\\d.*");
    }

    private static boolean containsLowerCase(String str) {
        return str.matches(".*[a-z]+.*");
    }

    private static boolean containsUpperCase(String str) {
        return str.matches(".*[A-Z]+.*");
    }

    private static boolean containsSpecialChar(String str) {
        // Underscore counts as neither special nor letter, so "abcdefg_" matches only the letter
        // rule.
        return str.matches(".*[^a-zA-Z0-9_]+.*");
    }

    public static boolean checkPassword(String str) {
        if (StringUtils.isEmpty((CharSequence) str)) {
            showMessage("密码不能为空");
            return false;
        } else if (str.length() > 16 || str.length() < 8) {
            showMessage("密码位数错误");
            return false;
        } else if (AmountUtils.containsChinese(str)) {
            showMessage("密码不能含有中文");
            return false;
        } else if (matchesRules(str, null, new int[]{16, 8, 1}, 2)) {
            return true;
        } else {
            showMessage("密码格式不符合规则");
            return false;
        }
    }

    public static boolean isPasswordConfirmed(String str, String confirmation) {
        if (!TextUtils.equals(str, confirmation)) {
            showMessage("两次密码输入不一致");
            return false;
        }
        // Reached only when both strings are equal; if the first check fails, the second is
        // skipped, so only one toast appears.
        return checkPassword(str) && checkPassword(confirmation);
    }

    private static void showMessage(String str) {
        // A null context is passed to LoadingHelper.showToast.
        LoadingHelper.showToast(null, str);
    }
}

package com.mibevia.app.view;

import android.content.Context;

import com.app.mobile.base.util.PreferenceUtil;

import java.util.List;

/**
 * Keeps the gesture password: a pattern is written as the cell numbers 0-8 (row * 3 + column)
 * in drawing order, stored under the "GesturePassword" preference, and checked against it.
 */
public class GesturePatternHelper {

    private static final String KEY = "GesturePassword";

    private final Context context;

    public GesturePatternHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public void savePattern(List<LockPatternView.Cell> pattern) {
        PreferenceUtil.put(context, KEY, patternToString(pattern));
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = PreferenceUtil.get(context, KEY, "");
        return saved != null && saved.length() > 0 && saved.equals(patternToString(pattern));
    }
}

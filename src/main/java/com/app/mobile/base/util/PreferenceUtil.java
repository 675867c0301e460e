/*
 * Typed access to the default SharedPreferences: put picks the editor method from the value's
 * runtime type, and get infers the wanted type from the default value. Writes go through commit,
 * so they have finished when put returns. The other named methods are aliases of get and put.
 */
package com.app.mobile.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        // Reads through getAll so a value of any stored type can be checked before the cast.
        Object value = prefs(context).getAll().get(key);
        // A missing key gives the default; a null default or a value of the default's type returns
        // the stored value, so a null default skips the type check.
        if (value == null || defValue == null || defValue.getClass().isInstance(value)) {
            return value == null ? defValue : (T) value;
        }
        // A number stored under another numeric type is converted; for example, a stored Long 7
        // read with default 0 comes back as Integer 7. A Double default, or any other mismatch,
        // returns the default.
        if (value instanceof Number) {
            Number n = (Number) value;
            if (defValue instanceof Integer) {
                return (T) Integer.valueOf(n.intValue());
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(n.longValue());
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(n.floatValue());
            }
        }
        return defValue;
    }

    public static <T> T getValue(Context context, String key, T defValue) {
        return get(context, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        return get(context, key, defValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null value deletes the key.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its toString text.
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}

/*
 * Holds a mutable static debug switch that is false until code sets it.
 */
package com.app.mobile.base;

/** Build-wide settings. */
public final class BaseConfig {

    public static boolean isDebug = false;

    private BaseConfig() {
    }
}

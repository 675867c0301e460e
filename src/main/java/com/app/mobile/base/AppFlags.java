/*
 * Holds a mutable static switch that is false until code sets it.
 */
package com.app.mobile.base;

/** Process-wide switches. */
public final class AppFlags {

    public static boolean skipEmulatorCheck = false;

    private AppFlags() {
    }
}

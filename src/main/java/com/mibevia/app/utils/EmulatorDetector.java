/*
 * Each public check is independent and returns true when its emulator sign is found, leaving the
 * caller to combine results. The checks read telephony identifiers, Build fields, one system
 * property found through reflection, and the presence or contents of fixed file paths. Checks that
 * keep a log overwrite their static field on every call, so each log shows only that check's
 * latest run. isOperatorNameAndroid and hasKnownImsi return only a boolean and write no log. The
 * static fields are shared without locking.
 */
package com.mibevia.app.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Checks for a QEmu-based emulator or Genymotion. Each check leaves what matched in its *_LOG
 * field (empty when nothing matched), for the detection report.
 */
public final class EmulatorDetector {
    /**
     * These are compared by exact string equality against what the telephony service reports.
     */
    private static final List<String> DEVICE_IDS = Arrays.asList("000000000000000", "e2239f6cd68b796a", "012345678912345");
    private static final List<String> PHONE_NUMBERS = Arrays.asList("15555215554", "15555215556", "15555215558",
            "15555215560", "15555215562", "15555215564", "15555215566", "15555215568", "15555215570", "15555215572",
            "15555215574", "15555215576", "15555215578", "15555215580", "15555215582", "15555215584");
    private static final List<String> IMSIS = Arrays.asList("310260000000000");
    private static final String[] PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] QEMU_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
    private static final String[] GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static final String[] QEMU_DRIVER_FILES = {"/proc/tty/drivers", "/proc/cpuinfo"};

    public static String DEVICE_ID_LOG = "";
    public static String PHONE_NUMBER_LOG = "";
    public static String BUILD_LOG = "";
    public static String PIPES_LOG = "";
    public static String QEMU_DRIVER_LOG = "";
    public static String QEMU_FILES_LOG = "";
    public static String GENY_FILES_LOG = "";

    private EmulatorDetector() {
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean hasKnownDeviceId(Context context) {
        String id = null;
        try {
            // getDeviceId may throw, for example without phone permission. The exception is
            // swallowed, id stays null, and the check reports no match.
            id = telephony(context).getDeviceId();
        } catch (Exception ignored) {
        }
        // The log is reassigned on every call, so an earlier match is cleared when this run finds
        // none.
        DEVICE_ID_LOG = id != null && DEVICE_IDS.contains(id) ? "[" + id + "]" : "";
        return !DEVICE_ID_LOG.isEmpty();
    }

    public static boolean hasKnownPhoneNumber(Context context) {
        String number = null;
        try {
            number = telephony(context).getLine1Number();
        } catch (Exception ignored) {
        }
        PHONE_NUMBER_LOG = number != null && PHONE_NUMBERS.contains(number) ? "[" + number + "]" : "";
        return !PHONE_NUMBER_LOG.isEmpty();
    }

    public static boolean isOperatorNameAndroid(Context context) {
        // A device without a telephony service returns null here, and the check then returns
        // false.
        TelephonyManager tm = telephony(context);
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }

    public static boolean hasKnownImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi != null && IMSIS.contains(imsi);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each rule that matches appends its own bracketed tag, so one call can record several.
     * Example: HARDWARE "ranchu" and PRODUCT "sdk" give "[HARDWARE ranchu][PRODUCT sdk]".
     */
    public static boolean hasEmulatorBuild(Context context) {
        StringBuilder log = new StringBuilder();
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("vbox")) {
            log.append("[FINGERPRINT ").append(Build.FINGERPRINT).append(']');
        }
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) {
            log.append("[MODEL ").append(Build.MODEL).append(']');
        }
        if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE) || "vbox86".equals(Build.HARDWARE)) {
            log.append("[HARDWARE ").append(Build.HARDWARE).append(']');
        }
        // Brand and device must both start with "generic". A match on only one of them is not
        // enough.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            log.append("[BRAND/DEVICE ").append(Build.BRAND).append('/').append(Build.DEVICE).append(']');
        }
        if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT) || "sdk_x86".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("vbox86")) {
            log.append("[PRODUCT ").append(Build.PRODUCT).append(']');
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            log.append("[MANUFACTURER ").append(Build.MANUFACTURER).append(']');
        }
        // systemProperty returns null when the reflection fails, and "1".equals(null) is false, so
        // that failure reads as no match.
        if ("1".equals(systemProperty("ro.kernel.qemu"))) {
            log.append("[ro.kernel.qemu 1]");
        }
        BUILD_LOG = log.toString();
        return log.length() > 0;
    }

    public static boolean hasPipes() {
        PIPES_LOG = existing(PIPES);
        return !PIPES_LOG.isEmpty();
    }

    /** Looks for the goldfish driver in the kernel's tty driver list and cpu info. */
    public static boolean hasQEmuDriver() {
        StringBuilder log = new StringBuilder();
        for (String path : QEMU_DRIVER_FILES) {
            File file = new File(path);
            // Unreadable files are skipped. read returns "" on any I/O error, so a failed read
            // counts as no match.
            if (file.canRead() && read(file).contains("goldfish")) {
                log.append('[').append(path).append(']');
            }
        }
        QEMU_DRIVER_LOG = log.toString();
        return log.length() > 0;
    }

    public static boolean hasQEmuFiles() {
        QEMU_FILES_LOG = existing(QEMU_FILES);
        return !QEMU_FILES_LOG.isEmpty();
    }

    public static boolean hasGenyFiles() {
        GENY_FILES_LOG = existing(GENY_FILES);
        return !GENY_FILES_LOG.isEmpty();
    }

    /**
     * Checks only whether each path exists, without opening it. The result lists every path found,
     * one per bracket.
     */
    private static String existing(String[] paths) {
        StringBuilder log = new StringBuilder();
        for (String path : paths) {
            if (new File(path).exists()) {
                log.append('[').append(path).append(']');
            }
        }
        return log.toString();
    }

    private static String read(File file) {
        byte[] buffer = new byte[4096];
        StringBuilder sb = new StringBuilder();
        try (FileInputStream in = new FileInputStream(file)) {
            // Reads in 4096-byte chunks until the end of the file or until about 64 KiB has been
            // collected. The limit is tested before each append, so the text can run up to one
            // chunk beyond it. A read that returns 0 also ends the loop.
            for (int n; (n = in.read(buffer)) > 0 && sb.length() < 65536; ) {
                sb.append(new String(buffer, 0, n, "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    private static String systemProperty(String key) {
        try {
            // android.os.SystemProperties is not part of the public SDK, so get(key) is reached
            // through reflection. Any failure along the way returns null.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for debugdrawer-timber's LogEntry: one log line (priority, tag, message, time).
package io.palaima.debugdrawer.timber.model;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogEntry {
    private final int priority;
    private final String tag;
    private final String message;
    private final long timeMillis;

    public LogEntry(int priority, String tag, String message) {
        this.priority = priority;
        this.tag = tag;
        this.message = message;
        this.timeMillis = System.currentTimeMillis();
    }

    public int getPriority() {
        return priority;
    }

    public String prettyPrint() {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        return time + " " + level(priority) + "/" + (tag == null ? "" : tag) + ": " + message;
    }

    private static String level(int priority) {
        switch (priority) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            case Log.ASSERT: return "A";
            default: return "?";
        }
    }
}

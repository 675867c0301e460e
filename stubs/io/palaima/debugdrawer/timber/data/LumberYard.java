// Stand-in for debugdrawer-timber's LumberYard: keeps the latest log entries in memory, tells a listener of new ones and saves them to a file.
package io.palaima.debugdrawer.timber.data;

import android.content.Context;

import io.palaima.debugdrawer.timber.model.LogEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class LumberYard {
    private static final int BUFFER_SIZE = 200;
    private static LumberYard instance;
    private final Context context;
    private final Deque<LogEntry> entries = new ArrayDeque<LogEntry>();
    private OnLogListener onLogListener;

    private LumberYard(Context context) {
        this.context = context;
    }

    public static synchronized LumberYard getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new LumberYard(app != null ? app : context);
        }
        return instance;
    }

    /** Where log lines come in (the app's logger or a test hands them on). */
    public void addEntry(LogEntry entry) {
        OnLogListener listener;
        synchronized (this) {
            entries.addLast(entry);
            if (entries.size() > BUFFER_SIZE) {
                entries.removeFirst();
            }
            listener = onLogListener;
        }
        if (listener != null) {
            listener.onLog(entry);
        }
    }

    public synchronized List<LogEntry> bufferedLogs() {
        return new ArrayList<LogEntry>(entries);
    }

    public synchronized void setOnLogListener(OnLogListener listener) {
        onLogListener = listener;
    }

    public void save(OnSaveLogListener listener) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File logs = new File(dir, "logs");
        if (!logs.isDirectory() && !logs.mkdirs()) {
            listener.onError("Cannot create " + logs);
            return;
        }
        File file = new File(logs, new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.US).format(new Date()) + ".log");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (LogEntry entry : bufferedLogs()) {
                writer.write(entry.prettyPrint());
                writer.write('\n');
            }
            writer.close();
            writer = null;
        } catch (IOException e) {
            listener.onError("Cannot save logs: " + e.getMessage());
            return;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
        listener.onSave(file);
    }

    public interface OnLogListener {
        void onLog(LogEntry logEntry);
    }

    public interface OnSaveLogListener {
        void onSave(File file);

        void onError(String message);
    }
}

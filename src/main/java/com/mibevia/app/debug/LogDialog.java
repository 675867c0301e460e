/*
 * Shows the debug drawer's buffered LumberYard logs in a list dialog, newest first, and appends
 * new entries live while the dialog is started. onStart takes a snapshot and installs a log
 * listener, and onStop removes it. Each listener callback goes through the main-thread handler
 * before it touches the adapter. Tapping an entry shares its pretty-printed text. The Share button
 * asks LumberYard to save the logs to a file and shares that file.
 */
package com.mibevia.app.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogDialog extends AlertDialog {

    /**
     * Bound to the main looper so onLog callbacks reach the adapter on the UI thread, whichever
     * thread delivers them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final io.palaima.debugdrawer.timber.ui.LogAdapter adapter = new io.palaima.debugdrawer.timber.ui.LogAdapter();
    /**
     * The reversed snapshot taken in onStart; item clicks look up their entry here by list
     * position.
     */
    private List<io.palaima.debugdrawer.timber.model.LogEntry> items;

    public LogDialog(Context context) {
        super(context);
        ListView listView = new ListView(context);
        // Normal transcript mode scrolls to new rows only when the list is already showing its
        // bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);

        setTitle("Logs");
        setView(listView);
        // The empty listener still shows the button, and AlertDialog dismisses itself after any
        // button click.
        setButton(DialogInterface.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                });
        setButton(DialogInterface.BUTTON_POSITIVE, "Share",
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        shareFile();
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                shareText(items.get(index).prettyPrint());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        final io.palaima.debugdrawer.timber.data.LumberYard logger = io.palaima.debugdrawer.timber.data.LumberYard.getInstance(getContext());
        List<io.palaima.debugdrawer.timber.model.LogEntry> logs = logger.bufferedLogs();

        items = new ArrayList<>();
        // Copies from the last index down, so buffered logs [a, b, c] become [c, b, a].
        for (int i = logs.size() - 1;i >= 0;i--) {
            items.add(logs.get(i));
        }
        adapter.setLogs(items);

        logger.setOnLogListener(new io.palaima.debugdrawer.timber.data.LumberYard.OnLogListener() {
            @Override
            public void onLog(io.palaima.debugdrawer.timber.model.LogEntry log) {
                postLog(log);
            }
        });
    }

    private void postLog(final io.palaima.debugdrawer.timber.model.LogEntry log) {
        handler.post(new Runnable() {
            @Override public void run() {
                adapter.addLog(log);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        io.palaima.debugdrawer.timber.data.LumberYard logger = io.palaima.debugdrawer.timber.data.LumberYard.getInstance(getContext());
        // Clearing the listener stops further posts into this dialog's adapter once it is stopped.
        logger.setOnLogListener((io.palaima.debugdrawer.timber.data.LumberYard.OnLogListener)null);
    }

    private void shareFile() {
        io.palaima.debugdrawer.timber.data.LumberYard logger = io.palaima.debugdrawer.timber.data.LumberYard.getInstance(getContext());
        // On success the saved file is shared as an EXTRA_STREAM attachment; on failure the error
        // text is shown as a long toast.
        logger.save(new io.palaima.debugdrawer.timber.data.LumberYard.OnSaveLogListener() {
            @Override
            public void onSave(File file) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            io.palaima.debugdrawer.timber.util.Intents.maybeStartActivity(getContext(), intent);
            }

            @Override public void onError(String error) {
               Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        io.palaima.debugdrawer.timber.util.Intents.maybeStartActivity(getContext(), intent);
    }
}

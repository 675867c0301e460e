/*
 * Robolectric test for the debug log dialog, shown over DebugViewActivity and fed from the shared
 * LumberYard. setUp registers a plain-text share target so share intents can be resolved. The test
 * adds entries, checks the newest-first order and a live update, then follows the two share paths:
 * one line as text, or the whole log written to a file and shared as a stream.
 */
package com.mibevia.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.app.service.BackgroundApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import io.palaima.debugdrawer.timber.data.LumberYard;
import io.palaima.debugdrawer.timber.model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class LogDialogTest {
    private AppDriver app;
    private DebugViewActivity host;
    private LumberYard yard;

    @Before
    public void setUp() throws Exception {
        app = BackgroundApp.driver();
        host = app.open(DebugViewActivity.class, new Intent());
        yard = LumberYard.getInstance(host);
        // The simulated package manager knows no apps, so a text/plain ACTION_SEND handler is
        // added for the share intents to resolve to.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "share.app";
        sharer.activityInfo.name = "Share";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null. The
     * dialog's list is found this way because the test has no id for it.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheLogNewestFirstAndSharesALineOrTheWholeLog() throws Exception {
        LogEntry first = new LogEntry(Log.INFO, "Upload", "first line");
        LogEntry last = new LogEntry(Log.ERROR, "Upload", "last line");
        yard.addEntry(first);
        yard.addEntry(last);
        LogDialog dialog = new LogDialog(host);
        dialog.show();
        ListView lines = list(dialog.getWindow().getDecorView());
        int shown = lines.getAdapter().getCount();
        // The last entry added is shown first.
        assertEquals(last, lines.getAdapter().getItem(0));

        yard.addEntry(new LogEntry(Log.WARN, "Sync", "while open"));
        // An entry added while the dialog is open shows up once the driver has run, without
        // reopening the dialog.
        app.run(100);
        assertEquals(shown + 1, lines.getAdapter().getCount());

        // Tapping a row shares that entry's prettyPrint text as EXTRA_TEXT.
        lines.performItemClick(null, 0, 0);
        Intent line = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, line.getAction());
        assertEquals(last.prettyPrint(), line.getStringExtra(Intent.EXTRA_TEXT));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent file = null;
        // The whole-log share starts only after the file is written. The loop polls up to 100
        // times, 100 ms of driver time each, instead of waiting a fixed time.
        for (int i = 0; file == null && i < 100; i++) {
            app.run(100);
            file = shadowOf(host).getNextStartedActivity();
        }
        String saved = new String(Files.readAllBytes(new File(((Uri) file.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath()), "UTF-8");
        // The file lists entries oldest first, each on its own line, the reverse of the on-screen
        // order.
        assertTrue(saved, saved.contains(first.prettyPrint() + "\n" + last.prettyPrint()));
    }
}

/*
 * Checks that opening a project screen records an analysis event, which is stored in the LiteOrm
 * database and followed by an UploadService start either after ten seconds on a test clock or at
 * once when the app goes to the background. setUp swaps RxJava's computation scheduler for a
 * TestScheduler and the IO scheduler for an immediate one, and it clears the tracker's static
 * queue and flush time, so every test starts with no pending events. Time passes only when a test
 * calls advanceTimeBy. Events are found again by scanning the stored beans for a borrow id.
 */
package com.mibevia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.mibevia.AppDriver;
import com.mibevia.app.activity.ProjectMessageActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.bean.AnalysisEventListBean;
import com.mibevia.app.service.BackgroundApp;
import com.mibevia.app.service.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The tracker's 10-second flush runs on RxJava's clock, which the test moves on. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTrackerTest {
    /**
     * Stands in for the computation scheduler, so the tracker's timed work runs only when a test
     * advances this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    private AppDriver app;
    private MinxinApplication context;

    @Before
    public void setUp() throws Exception {
        app = BackgroundApp.driver();
        context = MinxinApplication.getInstance();
        context.setUserId("7");
        // The hooks are global, so tearDown must reset them or later tests would keep the frozen
        // clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // pendingEvents and lastFlushTime are static, so events or a flush time left by an earlier
        // test would change when this test's events get stored.
        AnalysisTracker.pendingEvents.clear();
        AnalysisTracker.lastFlushTime = 0;
    }

    @After
    public void tearDown() {
        // Puts RxJava's real schedulers back before the driver is stopped.
        RxJavaHooks.reset();
        app.stop();
    }

    /**
     * Builds the project screen for one borrow id with index 0, runs it through create, start and
     * resume, and lets the driver run so the screen's load finishes before the test goes on.
     */
    private ActivityController<ProjectMessageActivity> openProject(int borrowId) {
        Intent intent = new Intent(context, ProjectMessageActivity.class).putExtra("borrowId", borrowId).putExtra("index", 0);
        ActivityController<ProjectMessageActivity> screen = Robolectric.buildActivity(ProjectMessageActivity.class, intent).setup();
        app.run(300);
        return screen;
    }

    /**
     * Scans every stored AnalysisEventListBean and returns the first whose borrow_id matches, or
     * null if none does, so a null result means nothing was stored for that screen.
     */
    private AnalysisEventListBean stored(String borrowId) {
        for (AnalysisEventListBean event : context.getLiteOrm().query(AnalysisEventListBean.class)) {
            if (borrowId.equals(event.borrow_id)) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void aScreensEventIsStoredTenSecondsLaterAndTheUploadStarts() {
        // Two screens are opened before the clock moves, so the single ten-second advance has to
        // store both events, 42 and 43.
        openProject(42);
        openProject(43);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        AnalysisEventListBean event = stored("42");
        assertEquals("7", event.user_id);
        assertEquals(context.getChannel(), event.channel_code);
        assertEquals("", event.button_code);
        assertTrue(stored("43") != null);
        Intent upload = shadowOf(context).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());

        // with the server's switch off the service leaves the stored events for a later upload
        app.backend.answer("/appUser/buriedPointSwitch.mxd", "{\"result\":\"1\",\"data\":{\"status\":0}}");
        // Creating the service with the captured upload intent runs its start-up, which asks the
        // server's switch first; with status 0 the event for 42 must still be in the database
        // afterwards.
        Robolectric.buildService(UploadService.class, upload).create();
        app.run(300);
        assertTrue(app.backend.last("/appUser/buriedPointSwitch.mxd") != null);
        assertTrue(stored("42") != null);
    }

    @Test
    public void goingToTheBackgroundStoresTheEventsAtOnce() {
        ActivityController<ProjectMessageActivity> screen = openProject(44);
        // A fake process list with this package at IMPORTANCE_CACHED makes the app look
        // backgrounded when the screen stops, so storing the event must not wait for the clock.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // The clock is never advanced in this test, so the stored event and the started upload can
        // only come from the background path.
        screen.pause().stop();
        assertTrue(stored("44") != null);
        assertEquals(UploadService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }
}

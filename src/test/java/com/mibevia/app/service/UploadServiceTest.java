/*
 * Covers UploadService's lifecycle. MainActivity starts it, and closing MainActivity stops the
 * sync, upload and debug services. The service uploads a crash log and deletes it only when the
 * server accepts it, and it stops itself in each case shown. setUp logs in user 7, sets a test
 * position and answers the push and switch requests, so the location push ends too. crash writes a
 * real crash file through the default uncaught-exception handler, and start waits until the
 * service has stopped itself.
 */
package com.mibevia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.location.LocationClient;
import com.mibevia.AppDriver;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    static final String SWITCH = "/appUser/buriedPointSwitch.mxd";
    static final String LOG = "/system/app/appLogInfo.mxd";
    static final String PUSH = "/ln/applyLoan/positionPush.mxd";
    private AppDriver app;
    private MinxinApplication context;
    /**
     * Built by joining the crash dir and the log file name with no separator, the same way the
     * assertions below expect to find it.
     */
    private File crashFile;

    @Before
    public void setUp() throws Exception {
        app = BackgroundApp.driver();
        context = MinxinApplication.getInstance();
        crashFile = new File(context.getInternalCrashDir() + context.getLogFileName());
        // the device reports a position for the logged-in user, so the location push ends too
        context.setUserId("7");
        LocationClient.setTestLocation(31.25, 121.5);
        // Default answers for push and switch; individual tests override the switch or clear all
        // answers.
        app.backend.answer(PUSH, "{\"result\":\"1\",\"data\":{}}");
        app.backend.answer(SWITCH, "{\"result\":\"1\",\"data\":{\"status\":0}}");
    }

    @After
    public void tearDown() {
        LocationClient.clearTestLocation();
        app.stop();
    }

    /**
     * Creates the service and polls until it stops itself, for at most 10 s of answers.
     */
    private UploadService start() {
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        BackgroundApp.until(app, () -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private void crash() {
        // Calls the app's default uncaught-exception handler directly, with no real crash, and
        // requires that it wrote the crash file.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(crashFile.exists());
    }

    @Test
    public void mainScreenStartsTheUploadAndStopsTheServicesWhenItCloses() {
        // setup runs the activity through create, start and resume; the first service started must
        // be UploadService.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        app.run(300);
        ShadowApplication device = shadowOf(context);
        Intent started = device.getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        main.pause().stop().destroy();
        // Destroying the main screen stops three services, in this order: sync, upload, debug.
        assertEquals(SyncService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertEquals(UploadService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertEquals(DebugService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void uploadsTheCrashLogDeletesItAndStops() throws Exception {
        crash();
        app.backend.answer(LOG, "{\"result\":\"1\",\"data\":{}}");
        UploadService service = start();
        Map<String, String> sent = app.backend.last(LOG).fields;
        // The log is sent with source "0" and URL-encoded info; decoded, it must start with the
        // exception's toString.
        assertEquals("0", sent.get("source"));
        String log = URLDecoder.decode(sent.get("info"), "utf-8");
        assertTrue(log, log.startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(app.backend.last(SWITCH) != null);
        // Deleted only because the server accepted the log.
        assertFalse(crashFile.exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void keepsTheCrashLogTheServerRefusesAndStillStops() {
        crash();
        // A refusal (result "0") means the log was still sent, the file is kept, and the service
        // stops anyway.
        app.backend.answer(LOG, "{\"result\":\"0\",\"errorMsg\":\"busy\"}");
        UploadService service = start();
        assertTrue(app.backend.last(LOG) != null);
        assertTrue(crashFile.exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopsWithNothingToSendWhenTheSwitchIsOn() {
        // no stored event: no trace upload (it would go to the fixed logs host)
        app.backend.answer(SWITCH, "{\"result\":\"1\",\"data\":{\"status\":1}}");
        // LOG has no answer here, and no request to it is expected.
        assertTrue(shadowOf(start()).isStoppedBySelf());
        assertNull(app.backend.last(LOG));
    }

    @Test
    public void stopsWhenTheSwitchCheckFailsAndThereIsNoUserOrNoPosition() {
        // With no answers the switch request fails; with no user either, the service must still
        // stop.
        app.backend.clear();
        context.clearUserInfo();
        assertTrue(shadowOf(start()).isStoppedBySelf());
        context.setUserId("7");
        // Double.MIN_VALUE for both coordinates counts as no position: the switch request goes
        // out, but no push is sent.
        LocationClient.setTestLocation(Double.MIN_VALUE, Double.MIN_VALUE);
        assertTrue(shadowOf(start()).isStoppedBySelf());
        assertTrue(app.backend.last(SWITCH) != null);
        assertNull(app.backend.last(PUSH));
    }
}

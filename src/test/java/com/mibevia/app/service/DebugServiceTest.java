/*
 * Creates DebugService under Robolectric and works its floating icon, taken from the window
 * manager. A tap must open the debug panels screen, a drag must move the icon but stay on screen
 * and open nothing, and a long press must stop the service, whose destruction removes the icon.
 * Each test gets its driver from BackgroundApp, which makes the server config read the endpoint
 * that driver set.
 */
package com.mibevia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mibevia.AppDriver;
import com.mibevia.app.debug.DebugViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugServiceTest {
    private AppDriver app;
    private ServiceController<DebugService> controller;
    private DebugService service;
    /**
     * Shadow of the service's window manager, used to find the icon and to check its removal.
     */
    private ShadowWindowManagerImpl windows;
    private View icon;

    @Before
    public void setUp() throws Exception {
        app = BackgroundApp.driver();
        controller = Robolectric.buildService(DebugService.class).create();
        service = controller.get();
        windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The icon is taken as the last view added to the window manager once the service is
        // created.
        icon = views.get(views.size() - 1);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Builds each event with down time and event time 0 and meta state 0; x and y are the raw
     * coordinates the icon's touch handling reads.
     */
    private void touch(int action, float x, float y) {
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The icon's window layout params; dragging changes their x and y, so each call reads the
     * current position.
     */
    private WindowManager.LayoutParams place() {
        return (WindowManager.LayoutParams) icon.getLayoutParams();
    }

    @Test
    public void tappingTheFloatingIconOpensTheDebugPanels() throws Exception {
        // The icon's window must be of type TYPE_PRIORITY_PHONE.
        assertEquals(WindowManager.LayoutParams.TYPE_PRIORITY_PHONE, place().type);
        touch(MotionEvent.ACTION_DOWN, 300, 400);
        // An up event only 2 px right and 1 px down from the down event must count as a tap.
        touch(MotionEvent.ACTION_UP, 302, 401);
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(DebugViewActivity.class.getName(), opened.getComponent().getClassName());
        // The panels are started from a service, not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity panels = app.open(DebugViewActivity.class, opened);
        // The panel shows the endpoint in use, which must be the driver's backend URL.
        assertTrue(AppDriver.texts(panels).contains("接口: " + app.backend.url()));
    }

    @Test
    public void draggingMovesTheIconWithinTheScreenWithoutOpeningAnything() {
        int y = place().y;
        touch(MotionEvent.ACTION_DOWN, 300, 400);
        touch(MotionEvent.ACTION_MOVE, 300, 450);
        // A 50 px drag down (400 to 450) moves the window's y by the same 50.
        assertEquals(y + 50, place().y);
        // Dragging far off screen, to -5000, must clamp the icon at 0, 0, and the up event after a
        // drag must open nothing.
        touch(MotionEvent.ACTION_MOVE, -5000, -5000);
        touch(MotionEvent.ACTION_UP, -5000, -5000);
        assertEquals(0, place().x);
        assertEquals(0, place().y);
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void longPressStopsTheServiceAndItsIconGoes() {
        icon.performLongClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The long press only asks the service to stop; the icon is removed once the controller
        // destroys the service.
        controller.destroy();
        assertFalse(windows.getViews().contains(icon));
    }
}

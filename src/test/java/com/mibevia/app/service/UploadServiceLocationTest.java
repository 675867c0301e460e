/*
 * Checks the location push UploadService makes for the logged-in user. setUp answers the switch
 * and push requests and sets a test position on LocationClient, and tearDown clears it so it does
 * not carry into other tests. With a user, the push must carry the position and device id, save
 * the isGetLocation flag and stop the location client. Without a user, no push is sent.
 */
package com.mibevia.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.mobile.base.util.PreferenceUtil;
import com.baidu.location.LocationClient;
import com.mibevia.AppDriver;
import com.mibevia.app.PageDriver;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The loan client's location push: UploadService sends the position the Baidu location stand-in reports. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceLocationTest {
    static final String PUSH = "/ln/applyLoan/positionPush.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = PageDriver.driver();
        // Switch answered with status 0.
        app.backend.answer("/appUser/buriedPointSwitch.mxd", "{\"result\":\"1\",\"data\":{\"status\":0}}");
        app.backend.answer(PUSH, "{\"result\":\"1\",\"data\":{}}");
        // Latitude 31.25 and longitude 121.5; the push sends them as "121.5,31.25", longitude
        // first.
        LocationClient.setTestLocation(31.25, 121.5);
    }

    @After
    public void tearDown() {
        // The test position is held statically, so it is cleared here before the driver stops.
        LocationClient.clearTestLocation();
        app.stop();
    }

    @Test
    public void pushesTheDevicePositionOfTheUserThenStops() {
        // The user id is set before the service is created, since the push depends on a logged-in
        // user.
        MinxinApplication.getInstance().setUserId("7");
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        PageDriver.until(app, () -> shadowOf(service).isStoppedBySelf());
        Map<String, String> sent = app.backend.last(PUSH).fields;
        assertEquals("121.5,31.25", sent.get("appGps"));
        assertEquals("7", sent.get("userId"));
        assertEquals(MinxinApplication.getInstance().getDeviceId2(), sent.get("phoneEquipmentId"));
        // After a push the service records isGetLocation as true and must have stopped the
        // location client.
        assertTrue(PreferenceUtil.getBoolean(service, "isGetLocation", false));
        assertFalse(service.locationClient.isStarted());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void sendsNoPositionWithoutAUser() {
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        // Waits for the switch request, then runs 300 ms more, so a missing push means none was
        // sent rather than one not yet sent.
        PageDriver.until(app, () -> app.backend.last("/appUser/buriedPointSwitch.mxd") != null);
        app.run(300);
        assertNull(app.backend.last(PUSH));
        assertFalse(service.locationClient.isStarted());
    }
}

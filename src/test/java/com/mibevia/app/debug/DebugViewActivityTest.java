/*
 * Robolectric tests for the debug panels: the user and endpoint shown, saving a user name, and
 * saving or picking a backend endpoint. setUp logs a user in, resets the restart counter, rebuilds
 * the panel's URL list, then opens the activity. Saving or picking an endpoint writes "EndPoint"
 * to the default preferences and calls restartApp, which the shadow only counts. The
 * typed-endpoint test then starts UploadService to show that requests go to the saved address.
 */
package com.mibevia.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.service.BackgroundApp;
import com.mibevia.app.service.UploadService;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The restart that ServerUrlConfig starts after saving would end the test's process: it is only counted here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DebugViewActivityTest.CountedRestart.class)
public class DebugViewActivityTest {
    /**
     * Replaces ServerUrlConfig.restartApp for every test in the class. The counter is static, so
     * setUp resets it to keep counts from leaking between tests.
     */
    @Implements(ServerUrlConfig.class)
    public static class CountedRestart {
        static int restarts;

        @Implementation
        protected void restartApp() {
            restarts++;
        }
    }

    private AppDriver app;
    private MinxinApplication context;
    private DebugViewActivity panels;

    @Before
    public void setUp() throws Exception {
        app = BackgroundApp.driver();
        context = MinxinApplication.getInstance();
        context.setUserId("7");
        context.setUserName("alice");
        CountedRestart.restarts = 0;
        // the panel lists its URLs once per process (static init): as a new process would, with this EndPoint
        UrlDebugPanel.urls.clear();
        // initUrls is private and static, so it is reached by reflection and invoked with no
        // instance after the list has been cleared.
        Method initUrls = UrlDebugPanel.class.getDeclaredMethod("initUrls");
        initUrls.setAccessible(true);
        initUrls.invoke(null);
        panels = app.open(DebugViewActivity.class, new Intent(context, DebugViewActivity.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the saved endpoint. It is null until one is saved.
     */
    private String endPoint() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("EndPoint", null);
    }

    @Test
    public void showsTheAppTheUserAndTheEndPointItTalksTo() {
        String texts = AppDriver.texts(panels);
        assertTrue(texts, texts.contains("用户ID: 7"));
        assertTrue(texts, texts.contains("接口: " + app.backend.url()));
        assertEquals("alice", ((EditText) panels.findViewById(R.id.edittext)).getText().toString());
        ListView urls = (ListView) panels.findViewById(R.id.listView);
        // Entry 0 is the driver's backend URL and entry 1 is the fixed test-server URL, which the
        // picking test selects.
        assertEquals(app.backend.url(), ((TextView) urls.getAdapter().getView(0, null, urls)).getText().toString());
        assertEquals("https://test.lender.example/investApp", ((TextView) urls.getAdapter().getView(1, null, urls)).getText().toString());
    }

    @Test
    public void savesAnEnteredUserNameButNotAnEmptyOne() {
        EditText name = (EditText) panels.findViewById(R.id.edittext);
        // A name of only spaces is ignored: the stored name stays "alice" and the panel stays
        // open. " bob " is trimmed to "bob", confirmed by a toast, and closes the panel.
        name.setText("  ");
        panels.findViewById(R.id.button).performClick();
        assertEquals("alice", context.getUserName());
        assertFalse(panels.isFinishing());
        name.setText(" bob ");
        panels.findViewById(R.id.button).performClick();
        assertEquals("bob", context.getUserName());
        assertEquals("用户信息设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(panels.isFinishing());
    }

    @Test
    public void anEnteredEndPointIsSavedAndTheRestartedAppTalksToIt() throws Exception {
        String moved = app.backend.url() + "/v2";
        EditText url = (EditText) panels.findViewById(R.id.et_url);
        ListView urls = (ListView) panels.findViewById(R.id.listView);
        int listed = urls.getAdapter().getCount();
        url.setText(moved);
        // One save does four things: it stores the URL, counts one restart, adds one list entry
        // and clears the field. The login is kept.
        panels.findViewById(R.id.btn_ok).performClick();
        assertEquals(moved, endPoint());
        assertEquals(1, CountedRestart.restarts);
        assertEquals(listed + 1, urls.getAdapter().getCount());
        assertEquals("", url.getText().toString());
        assertEquals("7", context.getLoginUserId());

        // After the endpoint is dropped, a newly created UploadService sends its buriedPointSwitch
        // call under the saved /v2 prefix.
        BackgroundApp.dropEndPoint();
        Robolectric.buildService(UploadService.class).create();
        app.run(300);
        assertTrue(app.backend.last("/v2/appUser/buriedPointSwitch.mxd") != null);
    }

    @Test
    public void pickingAnotherEndPointLogsOutSavesItAndClosesThePanels() {
        ListView urls = (ListView) panels.findViewById(R.id.listView);
        // Re-picking entry 0 keeps the user logged in but still counts a restart. After the second
        // pick the count is 2.
        urls.performItemClick(null, 0, 0);
        assertEquals("7", context.getLoginUserId());
        // Picking entry 1 stores that URL, clears the login user id to "", toasts the new endpoint
        // and closes the panels.
        urls.performItemClick(null, 1, 1);
        assertEquals("https://test.lender.example/investApp", endPoint());
        assertEquals("", context.getLoginUserId());
        assertEquals("Endpoint:https://test.lender.example/investApp", ShadowToast.getTextOfLatestToast());
        assertEquals(2, CountedRestart.restarts);
        assertTrue(panels.isFinishing());
    }
}

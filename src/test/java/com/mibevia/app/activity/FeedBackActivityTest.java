/*
 * Each test types text into the feedback screen, taps the top-bar right button and waits for a
 * toast. It then checks the toast, the fields that reached "/user/addFeedback.mxd" and whether the
 * screen closed. setUp starts the app and opens the screen, and tearDown stops the driver.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private AppDriver app;
    private FeedBackActivity screen;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        screen = SettingsApp.open(app, FeedBackActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The answer is stubbed before the tap so the request finds it. Toasts are reset first so the
     * wait ends only on a toast raised by this tap, not one left from an earlier call.
     */
    private void send(String text, String answer) {
        app.backend.answer("/user/addFeedback.mxd", answer);
        ((EditText) screen.findViewById(R.id.et_feed_back)).setText(text);
        ShadowToast.reset();
        screen.findViewById(R.id.tv_topbar_right).performClick();
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void sendsTheFeedback() {
        send("希望增加夜间模式", SettingsApp.ok("{\"result\":\"1\",\"msg\":\"感谢您的反馈\"}"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间模式", app.backend.last("/user/addFeedback.mxd").fields.get("content"));
        assertEquals("u1", app.backend.last("/user/addFeedback.mxd").fields.get("userId"));
        // A result of "1" shows the server's msg as the toast and closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrRefusedFeedbackStays() {
        // An answer is stubbed, but the assertNull below shows that empty text is refused locally
        // and no request reaches the backend.
        send("", "{}");
        assertEquals("请您留下宝贵意见", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/user/addFeedback.mxd"));
        // With result "0" the toast comes from errorMsg and the screen stays open.
        send("很好", "{\"result\":\"0\",\"errorMsg\":\"提交过于频繁\"}");
        assertEquals("提交过于频繁", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}

/*
 * Tests showing a bound email and binding a new one, on the SettingsApp driver, whose requests
 * carry user id "u1". EmailAuthActivity loads the user on open and offers the hotline for changes.
 * EmailAuthActivity2 checks the address locally, asks /user/findEmail whether it is taken, and
 * only after a free answer posts it to /auth/addAuthInfo. The refusal test walks through the three
 * stopping points of that chain in order on one screen, re-scripting answers between submits.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EmailAuthActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void showsTheBoundEmailAndChangesItThroughTheHotline() {
        app.backend.answer("/user/findUser.mxd", ok("{\"email\":\"zhang@example.cn\",\"mobilePhone\":\"13812345678\"}"));
        EmailAuthActivity screen = SettingsApp.open(app, EmailAuthActivity.class, null);
        // The user loads asynchronously, so the test waits until the email text is rendered.
        SettingsApp.until(app, () -> SettingsApp.shows(screen, "zhang@example.cn"));
        assertEquals("u1", app.backend.last("/user/findUser.mxd").fields.get("userId"));

        screen.findViewById(R.id.rl_change_auth_email).performClick();
        // The change row raises a dialog whose bt_right dials the hotline, and the screen closes
        // itself.
        SettingsApp.tap(app, R.id.bt_right);
        assertEquals(Uri.parse("tel:400-555-0100"), shadowOf(screen).getNextStartedActivity().getData());
        assertTrue(screen.isFinishing());
    }

    private EmailAuthActivity2 submit(EmailAuthActivity2 screen, String email) {
        // Clearing toasts first means the latest toast after the submit belongs to this
        // submission.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_name)).setText(email);
        screen.findViewById(R.id.bt_submit).performClick();
        app.run(300);
        return screen;
    }

    @Test
    public void bindsAFreeEmail() {
        EmailAuthActivity2 screen = SettingsApp.open(app, EmailAuthActivity2.class, null);
        // Answers are scripted after opening but before submitting, which is when the screen makes
        // these requests.
        app.backend.answer("/user/findEmail.mxd", ok("{\"result\":\"0\"}"));
        app.backend.answer("/auth/addAuthInfo.mxd", ok("{\"result\":1}"));
        submit(screen, "new@example.cn");
        SettingsApp.until(app, screen::isFinishing);
        assertEquals("new@example.cn", app.backend.last("/user/findEmail.mxd").fields.get("userEmail"));
        Map<String, String> sent = app.backend.last("/auth/addAuthInfo.mxd").fields;
        assertEquals("u1", sent.get("userId"));
        // The auth record uses verifiedId "4", and the address is wrapped in otherInfo as JSON
        // under "email", with a name/value pair.
        assertEquals("4", sent.get("verifiedId"));
        JSONObject email = JSON.parseObject(sent.get("otherInfo")).getJSONObject("email");
        assertEquals("email", email.getString("name"));
        assertEquals("new@example.cn", email.getString("value"));
    }

    @Test
    public void refusesBadTakenOrRejectedEmails() {
        EmailAuthActivity2 screen = SettingsApp.open(app, EmailAuthActivity2.class, null);
        submit(screen, "not-an-email");
        assertEquals("请输入合法邮箱", ShadowToast.getTextOfLatestToast());
        // A malformed address stops before any network call.
        assertNull(app.backend.last("/user/findEmail.mxd"));

        // findEmail's string result "1" means taken, so nothing is posted; "0" means free.
        app.backend.answer("/user/findEmail.mxd", ok("{\"result\":\"1\"}"));
        submit(screen, "taken@example.cn");
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮箱已存在", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/auth/addAuthInfo.mxd"));

        app.backend.answer("/user/findEmail.mxd", ok("{\"result\":\"0\"}"));
        // addAuthInfo uses a numeric result: 1 binds and finishes the screen, 0 shows the failure
        // toast and keeps the screen open.
        app.backend.answer("/auth/addAuthInfo.mxd", ok("{\"result\":0}"));
        submit(screen, "free@example.cn");
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("认证失败请重新认证", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}

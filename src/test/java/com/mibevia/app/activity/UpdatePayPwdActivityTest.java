/*
 * Tests that walk the trade-password change against the settings backend. submitOld answers the
 * verify endpoint, types the old password and waits until the screen either finishes or shows a
 * dialog with a right button. On success the screen sets result 100 and opens the reset screen,
 * where enterPassword is called twice for the new password. A failed check keeps the screen open
 * and offers the forgotten-password route instead.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.AuthStatusActivityTest.enterPassword;
import static com.mibevia.app.activity.SettingsApp.ok;
import static com.mibevia.app.activity.SettingsApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.app.mobile.base.util.PasswordEncoder;
import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Changing the trade password: the old one is checked, then the new one is entered twice. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePayPwdActivityTest {
    private AppDriver app;
    private UpdatePayPwdActivity screen;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        screen = SettingsApp.open(app, UpdatePayPwdActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void submitOld(String password, String answer) {
        // The answer is registered before the click, so the request the click sends receives it.
        app.backend.answer("/user/verifyPayPasswordByUserId.mxd", ok(answer));
        ((TextView) screen.findViewById(R.id.editText)).setText(password);
        screen.findViewById(R.id.bt_isok).performClick();
        // The wait ends on either outcome, so the same helper serves both the success test and the
        // failure test.
        SettingsApp.until(app, () -> screen.isFinishing() || ShadowDialog.getLatestDialog().findViewById(R.id.bt_right) != null);
    }

    @Test
    public void changesTheTradePassword() throws Exception {
        submitOld("246801", "{\"result\":\"1\"}");
        Map<String, String> sent = app.backend.last("/user/verifyPayPasswordByUserId.mxd").fields;
        // Both the verify call and the later change call send the password through
        // PasswordEncoder, never as typed.
        assertEquals(PasswordEncoder.encode("246801"), sent.get("payPassword"));
        assertEquals("u1", sent.get("userId"));
        assertEquals(100, shadowOf(screen).getResultCode());
        Activity reset = app.next(screen);
        assertTrue(reset instanceof ResetPayPwdActivity);

        // Two different entries show a mismatch dialog and reset the prompt to the first entry.
        // They send no change request.
        enterPassword(reset, "135790");
        enterPassword(reset, "135791");
        assertEquals("两次输入不一致", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("请输入新的交易密码", ((TextView) reset.findViewById(R.id.tv_paypwd)).getText().toString());
        assertNull(app.backend.last("/userPayPW/changePayPassword.mxd"));

        app.backend.answer("/userPayPW/changePayPassword.mxd", ok("{\"result\":\"1\"}"));
        enterPassword(reset, "135790");
        enterPassword(reset, "135790");
        SettingsApp.until(app, () -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_right) != null);
        sent = app.backend.last("/userPayPW/changePayPassword.mxd").fields;
        assertEquals("2", sent.get("typeCode"));
        // The change request carries typeCode 2, the old password taken from the first screen, and
        // the new one.
        assertEquals(PasswordEncoder.encode("246801"), sent.get("oldPayPassword"));
        assertEquals(PasswordEncoder.encode("135790"), sent.get("payPassword"));
        assertEquals("交易密码设置成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());
        // Confirming the success dialog finishes the reset screen.
        SettingsApp.tap(app, R.id.bt_right);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void aWrongOldPasswordOffersTheForgottenPasswordRoute() {
        submitOld("000000", "{\"result\":\"0\",\"msg\":\"交易密码错误\"}");
        assertEquals("交易密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());
        assertFalse(screen.isFinishing());
        // After a wrong old password, the dialog's right button opens the auth status screen and
        // finishes this one.
        SettingsApp.tap(app, R.id.bt_right);
        assertEquals("AuthStatusActivity", started(screen));
        assertTrue(screen.isFinishing());
    }
}

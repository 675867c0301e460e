/*
 * Tests SettingPayPwdActivity's two-step entry, typing each password with enterPassword from
 * AuthStatusActivityTest. A second entry that differs shows "两次输入不一致", puts the prompt and button
 * back to the first step and sends nothing. Two matching entries that the server refuses with
 * result "0" show the server's msg and also return to the first step, and the screen stays open.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.AuthStatusActivityTest.enterPassword;
import static com.mibevia.app.activity.SettingsApp.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingPayPwdActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads a TextView's current text as a String; used for the title, prompt and button labels.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aMismatchOrARefusalStartsTheEntryAgain() {
        SettingPayPwdActivity screen = SettingsApp.open(app, SettingPayPwdActivity.class, null);
        assertEquals("设置交易密码", text(screen, R.id.tv_topbar_title));
        enterPassword(screen, "135790");
        enterPassword(screen, "135791");
        assertEquals("两次输入不一致", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("请输入交易密码", text(screen, R.id.tv_paypwd));
        assertEquals("下一步", text(screen, R.id.bt_paypwd1));
        // A mismatch is caught on the device, so no change request is made.
        assertNull(app.backend.last("/userPayPW/changePayPassword.mxd"));

        app.backend.answer("/userPayPW/changePayPassword.mxd", ok("{\"result\":\"0\",\"msg\":\"交易密码不能与登录密码相同\"}"));
        enterPassword(screen, "135790");
        enterPassword(screen, "135790");
        // The refusal arrives after the request is answered, so the test waits for the button to
        // read "下一步" again before reading the dialog.
        SettingsApp.until(app, () -> text(screen, R.id.bt_paypwd1).equals("下一步"));
        assertEquals("交易密码不能与登录密码相同",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}

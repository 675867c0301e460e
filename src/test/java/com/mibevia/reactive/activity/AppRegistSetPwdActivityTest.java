/*
 * Tests the registration password screen. Local length and format rules refuse a password before
 * any request is sent. A password that passes is sent to saveUser, whose refusals are shown as
 * toasts. Each submit clears the last toast, taps, and waits for the next one, because every
 * outcome here ends in a toast.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRegistSetPwdActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Only the first password field is filled, so every outcome below follows from that one field.
     */
    private void submit(AppRegistSetPwdActivity screen, String pwd) {
        ((EditText) screen.findViewById(R.id.et_pwd_one)).setText(pwd);
        ShadowToast.reset();
        screen.findViewById(R.id.tv_submit).performClick();
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void passwordRulesAndRefusals() throws Exception {
        AppRegistSetPwdActivity screen = app.open(AppRegistSetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppRegistSetPwdActivity.class).putExtra("phone_number", "13812345678"));
        // Six characters fail the length check before the format is looked at.
        submit(screen, "abc123");
        assertEquals("密码位数错误", ShadowToast.getTextOfLatestToast());
        // Digits alone and letters alone both fail the format rule.
        submit(screen, "12345678");
        assertEquals("密码格式不符合规则", ShadowToast.getTextOfLatestToast());
        submit(screen, "abcdefgh");
        assertEquals("密码格式不符合规则", ShadowToast.getTextOfLatestToast());
        // None of the three refused passwords reached the server.
        assertNull(app.backend.last("/user/saveUser.mxd"));

        // The inner result is a number here, not a string, and its Msg is still shown.
        rx(app, "/user/saveUser.mxd", "{\"result\":\"1\",\"data\":{\"result\":0,\"Msg\":\"该手机号已注册\"}}");
        submit(screen, "abc_1234");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // The registration request sends no code field.
        assertEquals(null, app.backend.last("/user/saveUser.mxd").fields.get("code"));
        rx(app, "/user/saveUser.mxd", "{\"result\":\"0\",\"errorMsg\":\"服务器繁忙\"}");
        // Letters plus a symbol pass both local rules, so this password is sent. The outer failure
        // then shows errorMsg.
        submit(screen, "abc!defg");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        // After both server refusals nobody is logged in and the screen stays open for another
        // try.
        assertFalse(MinxinApplication.getInstance().isLoggedIn());
        assertFalse(screen.isFinishing());
    }
}

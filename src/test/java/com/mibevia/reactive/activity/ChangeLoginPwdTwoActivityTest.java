/*
 * Tests the second step of changing the login password. The new password goes through local length
 * and format checks, the server's refusals are shown as toasts, and the forgotten-password link
 * opens the next screen with the user's phone. The user id and name are set in setUp. Taps go
 * through ChangeLoginPwdActivityTest.tap, which waits for a toast.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.ChangeLoginPwdActivityTest.tap;
import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.FindLoginPwdStepSecondActivity;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeLoginPwdTwoActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        MinxinApplication.getInstance().setUserId("55");
        // The user name is what the forgotten-password screen receives as its phone extra.
        MinxinApplication.getInstance().setUserName("13812345678");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The old password is always the same, so only the new one decides the local checks.
     */
    private void submit(ChangeLoginPwdTwoActivity screen, String newPwd) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText("old12345");
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
        tap(app, screen, R.id.bt_next_step);
    }

    @Test
    public void newPasswordIsCheckedAndRefusalsShown() throws Exception {
        ChangeLoginPwdTwoActivity screen = LoginSteps.open(app, ChangeLoginPwdTwoActivity.class);
        // Seven characters fail the length rule.
        submit(screen, "new1234");
        assertEquals("密码位数错误", ShadowToast.getTextOfLatestToast());
        // Letters alone fail the format rule.
        submit(screen, "newpassword");
        assertEquals("密码格式不符合规则", ShadowToast.getTextOfLatestToast());
        // Neither local refusal reached the server.
        assertNull(app.backend.last("/user/modifyPassword.mxd"));

        // The inner refusal's text comes under a lowercase "msg" key here and is still shown.
        rx(app, "/user/modifyPassword.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"原密码错误\"}}");
        submit(screen, "new12345");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // An outer failure shows errorMsg, and the screen stays open after both refusals.
        rx(app, "/user/modifyPassword.mxd", "{\"result\":\"0\",\"errorMsg\":\"登录已失效\"}");
        submit(screen, "new12345");
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The forgotten-password link opens FindLoginPwdStepSecondActivity with the user name as
        // "phone" and isTag "1".
        screen.findViewById(R.id.tv_forget_pwd).performClick();
        Activity forgot = app.next(screen);
        assertTrue(forgot instanceof FindLoginPwdStepSecondActivity);
        assertEquals("13812345678", forgot.getIntent().getStringExtra("phone"));
        assertEquals("1", forgot.getIntent().getStringExtra("isTag"));
    }
}

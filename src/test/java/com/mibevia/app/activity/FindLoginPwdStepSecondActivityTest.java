/*
 * Checks step two of password recovery on its own. The screen is opened with a phone extra, and
 * the user lookup is stubbed to return user "88". submit() fills both password fields, taps next
 * and waits for a toast. Local checks come first, then two shapes of server refusal.
 */
package com.mibevia.app.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindLoginPwdStepSecondActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void submit(FindLoginPwdStepSecondActivity screen, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(again);
        // Resetting first makes the wait end only on a toast from this submit.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_next_step).performClick();
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void passwordsAreCheckedAndRefusalsShown() throws Exception {
        rx(app, "/user/findUserByEmailandPhone.mxd", "{\"result\":\"1\",\"data\":{\"userId\":\"88\"}}");
        FindLoginPwdStepSecondActivity screen = app.open(FindLoginPwdStepSecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindLoginPwdStepSecondActivity.class).putExtra("phone", "13812345678"));
        // Mismatched entries and the four-character "new1" are each refused with their own toast.
        // As the assertNull shows, neither reaches updatePassword.
        submit(screen, "new12345", "new12346");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        submit(screen, "new1", "new1");
        assertEquals("密码位数错误", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/user/updatePassword.mxd"));

        // An inner refusal takes its text from data.msg, lowercase here, unlike the Msg key read
        // in step one.
        rx(app, "/user/updatePassword.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"新密码不能与旧密码相同\"}}");
        submit(screen, "new12345", "new12345");
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());
        // An outer result "0" shows errorMsg with its tags stripped, and the screen stays open
        // after either refusal.
        rx(app, "/user/updatePassword.mxd", "{\"result\":\"0\",\"errorMsg\":\"<b>请求已过期</b>\"}");
        submit(screen, "new12345", "new12345");
        assertEquals("请求已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}

/*
 * Tests the first step of changing the login password: a phone lookup on open, sending and
 * checking an SMS code, then going on to the second step. Each test sets a user id and name on the
 * MinxinApplication instance and queues the phone lookup answer before the screen opens. The first
 * test goes from the settings screen through both steps. The second covers the local empty-code
 * check and each way the server refuses. tap is shared with the second step's test.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.PwdSettingActivity;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChangeLoginPwdActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The user name becomes the userName field of the lookup request.
        MinxinApplication.getInstance().setUserId("55");
        MinxinApplication.getInstance().setUserName("13812345678");
        // Queued in setUp because ChangeLoginPwdActivity asks for the phone as soon as it opens.
        rx(app, "/user/findUserByEmailandPhone.mxd", "{\"result\":\"1\",\"data\":{\"mobilePhone\":\"13812345678\"}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * tap is static and package-visible because ChangeLoginPwdTwoActivityTest reuses it. It waits
     * only for a toast, so it suits taps whose every outcome is a toast.
     */
    static void tap(AppDriver app, Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    private ChangeLoginPwdActivity open() {
        ChangeLoginPwdActivity screen = LoginSteps.open(app, ChangeLoginPwdActivity.class);
        // This waits until the loading dialog of the phone lookup is no longer showing before the
        // test taps anything.
        LoginSteps.loaded(app);
        return screen;
    }

    @Test
    public void changeThePasswordFromTheSettings() throws Exception {
        // The account card answer is queued before the settings screen is opened.
        rx(app, "/app/accountCard/findAccountCartMsg.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        PwdSettingActivity settings = LoginSteps.open(app, PwdSettingActivity.class);
        settings.findViewById(R.id.rl_change_login_pwd).performClick();
        // app.next opens the screen that the click started, here the first step.
        Activity first = app.next(settings);
        assertTrue(first instanceof ChangeLoginPwdActivity);
        // The looked-up phone is shown with its middle four digits masked.
        LoginSteps.await(app, () -> AppDriver.texts(first).contains("向138****5678发送短信，请输入收到的短信验证码"));
        assertEquals("13812345678", app.backend.last("/user/findUserByEmailandPhone.mxd").fields.get("userName"));
        rx(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        ShadowToast.reset();
        first.findViewById(R.id.bt_reget_verification_code).performClick();
        LoginSteps.await(app, () -> "验证码短信已发送，请在有效期内完成操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13812345678", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        // Right after sending, the resend label is a countdown matching "11Ns", from 110s to 119s.
        assertTrue(((TextView) first.findViewById(R.id.bt_reget_verification_code)).getText().toString().matches("11\\ds"));

        ((EditText) first.findViewById(R.id.et_auth_code)).setText("135790");
        rx(app, "/user/provingCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        first.findViewById(R.id.ok).performClick();
        // LoginSteps.next waits first, since the second screen starts only after the async code
        // check answers.
        Activity second = LoginSteps.next(app, first);
        assertEquals("135790", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        assertTrue(second instanceof ChangeLoginPwdTwoActivity);
        // The first step finishes once it hands over to the second.
        assertTrue(first.isFinishing());

        ((EditText) second.findViewById(R.id.et_old_pwd)).setText("old12345");
        ((EditText) second.findViewById(R.id.et_new_pwd)).setText("new12345");
        rx(app, "/user/modifyPassword.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        second.findViewById(R.id.bt_next_step).performClick();
        LoginSteps.await(app, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = app.backend.last("/user/modifyPassword.mxd").fields;
        // Both passwords travel Base64-encoded, marked by isEncode "2", with the user id set in
        // setUp.
        assertEquals(LoginSteps.base64("old12345"), sent.get("oldPassword"));
        assertEquals(LoginSteps.base64("new12345"), sent.get("password"));
        assertEquals("55", sent.get("userId"));
        assertEquals("2", sent.get("isEncode"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void codeIsCheckedAndRefusalsShown() throws Exception {
        ChangeLoginPwdActivity screen = open();
        // An empty code is refused locally, and the assertNull below shows no check request was
        // sent.
        tap(app, screen, R.id.ok);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/user/provingCaptcha.mxd"));

        ((EditText) screen.findViewById(R.id.et_auth_code)).setText("000000");
        // An inner result 0 shows the server's Msg.
        rx(app, "/user/provingCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"Msg\":\"验证码错误\"}}");
        tap(app, screen, R.id.ok);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // An outer result 0 shows errorMsg instead.
        rx(app, "/user/provingCaptcha.mxd", "{\"result\":\"0\",\"errorMsg\":\"验证码已过期\"}");
        tap(app, screen, R.id.ok);
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
        // A failed resend is reported the same way, through its errorMsg.
        rx(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"0\",\"errorMsg\":\"短信通道繁忙\",\"data\":{}}");
        tap(app, screen, R.id.bt_reget_verification_code);
        assertEquals("短信通道繁忙", ShadowToast.getTextOfLatestToast());
        // No refusal closes the screen.
        assertTrue(!screen.isFinishing());
    }
}

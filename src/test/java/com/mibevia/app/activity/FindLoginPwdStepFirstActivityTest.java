/*
 * Walks password recovery from the login screen's forget-password link. Step one sends the phone
 * for a code, then checks the code and looks up the user; step two submits a new password. The
 * second test checks the validation and refusal toasts of step one. Answers are queued per
 * endpoint with rx before the tap that needs them. tap() waits until a fresh toast appears.
 */
package com.mibevia.app.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.reactive.activity.LoginActivity;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FindLoginPwdStepFirstActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void tap(Activity screen, int id) {
        // Resetting first makes the wait end only on a toast from this click.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void recoverThePasswordFromLogin() throws Exception {
        LoginActivity login = LoginSteps.open(app, LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity first = app.next(login);
        assertTrue(first instanceof FindLoginPwdStepFirstActivity);
        type(first, R.id.et_phone_number, "13812345678");
        rx(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        tap(first, R.id.bt_reget_verification_code);
        assertEquals("短信验证码已发送成功，请在有效期内使用", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        // After a sent code the button shows a countdown matching "11" plus a digit plus "s", that
        // is 110s to 119s. This allows a few ticks to pass during the waits.
        assertTrue(((TextView) first.findViewById(R.id.bt_reget_verification_code)).getText().toString().matches("11\\ds"));

        type(first, R.id.et_auth_code, "246810");
        // Both the code check and the user lookup are stubbed before OK is tapped, because the
        // lookup is only requested once the second screen loads.
        rx(app, "/user/provingCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        rx(app, "/user/findUserByEmailandPhone.mxd", "{\"result\":\"1\",\"data\":{\"userId\":\"88\"}}");
        first.findViewById(R.id.ok).performClick();
        Activity second = LoginSteps.next(app, first);
        // The code typed is sent in the field "content".
        assertEquals("246810", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        assertTrue(first.isFinishing());
        assertTrue(second instanceof FindLoginPwdStepSecondActivity);
        assertTrue(AppDriver.texts(second).contains("设置登录密码"));
        LoginSteps.loaded(app);
        // The lookup is keyed by the phone typed in step one, sent as userName.
        assertEquals("13812345678", app.backend.last("/user/findUserByEmailandPhone.mxd").fields.get("userName"));

        type(second, R.id.et_pwd, "new12345");
        type(second, R.id.et_new_pwd, "new12345");
        rx(app, "/user/updatePassword.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        tap(second, R.id.bt_next_step);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = app.backend.last("/user/updatePassword.mxd").fields;
        assertEquals("88", sent.get("userId"));
        // userId "88" comes from the lookup answer. The password is sent Base64-encoded with
        // isEncode "2".
        assertEquals(LoginSteps.base64("new12345"), sent.get("passWord"));
        assertEquals("2", sent.get("isEncode"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void phoneAndCodeAreChecked() throws Exception {
        FindLoginPwdStepFirstActivity first = LoginSteps.open(app, FindLoginPwdStepFirstActivity.class);
        // An empty phone is refused on the code button, and "12345" is refused on OK.
        tap(first, R.id.bt_reget_verification_code);
        assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_phone_number, "12345");
        tap(first, R.id.ok);
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_phone_number, "13812345678");
        tap(first, R.id.ok);
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        // A valid phone with an empty code is stopped before any code check is sent.
        assertNull(app.backend.last("/user/provingCaptcha.mxd"));

        type(first, R.id.et_auth_code, "000000");
        // An outer result of "1" with an inner data.result of "0" is still a refusal, and its
        // toast text comes from data.Msg.
        rx(app, "/user/provingCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"Msg\":\"验证码错误\"}}");
        tap(first, R.id.ok);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        rx(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"Msg\":\"今日发送次数已达上限\"}}");
        tap(first, R.id.bt_reget_verification_code);
        assertEquals("今日发送次数已达上限", ShadowToast.getTextOfLatestToast());
        // A refused code request leaves the button on its idle label with no countdown.
        assertEquals("获取验证码", ((TextView) first.findViewById(R.id.bt_reget_verification_code)).getText().toString());
    }
}

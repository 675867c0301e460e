/*
 * Tests the SMS check that leads to resetting the custody trade password. open() answers the user
 * lookup with a phone number and opens the screen with source 3; click() taps a view and runs 1.5
 * seconds. On success the phone is shown masked, a code is requested and counts down, then the
 * code check and setTransPwd run in turn. The setTransPwd reply fields go to
 * DepositWebSetPasswordActivity and the screen finishes. On failure a bad phone, an empty code, a
 * wrong code and a refused setTransPwd each end in a toast, and the screen stays open.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JxPwdAuthActivityTest {

    private AppDriver app;
    private JxPwdAuthActivity screen;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The lookup reply is set before opening because the screen asks for the phone as it opens.
     * Source 3 is the value JxPwdFindActivityTest expects the find screen to pass.
     */
    private void open(String phone) {
        Custody.answer(app, "/user/findUserByEmailandPhone.mxd", Custody.ok("{\"mobilePhone\":\"" + phone + "\"}"));
        Bundle extras = new Bundle();
        extras.putInt("source", 3);
        screen = Custody.open(app, JxPwdAuthActivity.class, extras);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        app.run(1500);
    }

    @Test
    public void checksTheSmsCodeThenOpensTheBankPasswordPage() {
        open("13800001234");
        // The lookup is keyed by user name, not by phone.
        assertEquals("zhangsan", app.backend.last("/user/findUserByEmailandPhone.mxd").fields.get("userName"));
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("找回交易密码"));
        // The phone 13800001234 is shown as 138****1234: the first three and last four digits are
        // kept.
        assertTrue(texts, texts.contains("向138****1234发送短信，请输入收到的短信验证码"));

        Custody.answer(app, "/user/findPhoneCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        click(R.id.bt_reget_verification_code);
        assertEquals("13800001234", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        // The pattern accepts 110s to 119s, so after 1.5 seconds the button shows a running
        // seconds countdown instead of its label.
        assertTrue(((TextView) screen.findViewById(R.id.bt_reget_verification_code)).getText().toString().matches("11\\ds"));

        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        // Both replies are set before the tap because a passing code check goes straight on to
        // setTransPwd with no further tap.
        Custody.answer(app, "/userTransPwd/setTransPwd.mxd", Custody.ok("{\"result\":\"success\",\"TARGET_URL\":\"https://bank.example/reset\","
                + "\"parameters\":\"p=1\",\"RESETPWD_SURL\":\"reset/ok\",\"RESETPWD_FURL\":\"reset/fail\"}"));
        ((EditText) screen.findViewById(R.id.et_auth_code)).setText("246810");
        assertTrue(screen.findViewById(R.id.ok).isEnabled());
        screen.findViewById(R.id.ok).performClick();
        // The test waits on isFinishing rather than a fixed time because two requests are chained.
        Custody.runUntil(app, screen::isFinishing);
        assertEquals("246810", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        assertEquals("u7", app.backend.last("/userTransPwd/setTransPwd.mxd").fields.get("userId"));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(DepositWebSetPasswordActivity.class.getName(), web.getComponent().getClassName());
        // TARGET_URL arrives as the "url" extra and RESETPWD_SURL as "success".
        assertEquals("https://bank.example/reset", web.getStringExtra("url"));
        assertEquals("reset/ok", web.getStringExtra("success"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesAnEmptyOrWrongCodeAndShowsTheServersMessages() {
        open("12345");
        // "12345" is refused as a phone format on open, but the screen still opens.
        assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
        click(R.id.ok);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // An empty code never reaches the backend.
        assertNull(app.backend.last("/user/provingCaptcha.mxd"));

        ((EditText) screen.findViewById(R.id.et_auth_code)).setText("000000");
        // A result other than "1" shows Msg and stops before setTransPwd.
        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"4\",\"Msg\":\"验证码错误\"}"));
        click(R.id.ok);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/userTransPwd/setTransPwd.mxd"));

        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        // The refusal of setTransPwd uses result "fail" and a lowercase msg key, unlike the
        // code-check reply.
        Custody.answer(app, "/userTransPwd/setTransPwd.mxd", Custody.ok("{\"result\":\"fail\",\"msg\":\"请先开户\"}"));
        click(R.id.ok);
        assertEquals("请先开户", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open so the user can retry.
        assertFalse(screen.isFinishing());
    }
}

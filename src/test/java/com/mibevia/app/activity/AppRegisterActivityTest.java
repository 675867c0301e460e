/*
 * Robolectric tests for the one-page register screen. Each step sets the backend answer first,
 * taps a button through tap, and reads the toast. The sequence follows the screen's checks in
 * order: phone present, phone not yet registered, code sent, code present and verified, passwords
 * matching and long enough, then sign-up. The agreement checkbox stops sign-up before any request
 * is made.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.mobile.base.util.PasswordEncoder;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** The older one-page register screen: SMS code, code check, passwords, sign-up and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterActivityTest {
    private AppDriver app;
    private AppRegisterActivity screen;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // An empty user id means the login id checked after sign-up can only come from the sign-up
        // answer.
        MinxinApplication.getInstance().setUserId("");
        screen = app.open(AppRegisterActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Resets toasts before tapping so an earlier toast cannot satisfy the check. When answerPath
     * is non-null the reply arrives later, so it waits until any toast appears.
     */
    private String tap(int id, String answerPath) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        if (answerPath != null) {
            until(app, () -> ShadowToast.getTextOfLatestToast() != null);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheCodeAndSignsUp() throws Exception {
        assertEquals("请输入手机号码", tap(R.id.get_identifying_code_btn, null));
        type(R.id.mobile_number_et, "13912345678");
        app.backend.answer("/user/findPhone.mxd", ok("{\"result\":\"1\"}"));
        // findPhone result "1" means the number is taken and no code is sent. Result "0" lets the
        // captcha request go out and disables the button.
        assertEquals("手机号已经被注册，请重新输入", tap(R.id.get_identifying_code_btn, "/user/findPhone.mxd"));
        app.backend.answer("/user/findPhone.mxd", ok("{\"result\":\"0\"}"));
        app.backend.answer("/user/findPhoneCaptcha.mxd", ok("{\"result\":\"1\"}"));
        assertEquals("验证码短信已发送，请在有效期内完成操作", tap(R.id.get_identifying_code_btn, "/user/findPhoneCaptcha.mxd"));
        assertEquals("13912345678", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        assertFalse(screen.findViewById(R.id.get_identifying_code_btn).isEnabled());

        assertEquals("验证码不能为空", tap(R.id.next_step_btn, null));
        type(R.id.identifying_code_et, "1234");
        // With result "0", the captcha check's Msg field becomes the toast.
        app.backend.answer("/user/provingCaptcha.mxd", ok("{\"result\":\"0\",\"Msg\":\"验证码错误\"}"));
        assertEquals("验证码错误", tap(R.id.next_step_btn, "/user/provingCaptcha.mxd"));
        app.backend.answer("/user/provingCaptcha.mxd", ok("{\"result\":\"1\"}"));
        type(R.id.input_pwd_et, "abc123");
        type(R.id.input_pwd_again_et, "abc124");
        // The captcha is verified again on each tap, now answering "1", before the two passwords
        // are compared.
        assertEquals("两次密码输入不一致", tap(R.id.next_step_btn, "/user/provingCaptcha.mxd"));
        type(R.id.input_pwd_et, "abc12");
        type(R.id.input_pwd_again_et, "abc12");
        // Five characters are refused while six pass, and the refusal also clears the first
        // password field.
        assertEquals("密码长度不符合规范", tap(R.id.next_step_btn, "/user/provingCaptcha.mxd"));
        assertEquals("", ((TextView) screen.findViewById(R.id.input_pwd_et)).getText().toString());

        type(R.id.input_pwd_et, "abc123");
        type(R.id.input_pwd_again_et, "abc123");
        type(R.id.invite_code_et, "INV9");
        // The authKey built for user "123" is what the screen stores as the login id.
        app.backend.answer("/user/saveUser.mxd", ok("{\"result\":\"1\",\"authKey\":\"" + LoginSteps.authKey("123") + "\"}"));
        app.backend.answer("/septEvent/saveSeptAd.mxd", ok("{\"result\":\"1\"}"));
        assertEquals("注册成功", tap(R.id.next_step_btn, "/user/saveUser.mxd"));
        Map<String, String> sent = app.backend.last("/user/saveUser.mxd").fields;
        assertEquals("13912345678", sent.get("mobile"));
        // The password is sent encoded with PasswordEncoder, not as typed.
        assertEquals(PasswordEncoder.encode("abc123"), sent.get("passWord"));
        assertEquals("INV9", sent.get("code"));
        assertEquals("1234", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        assertEquals("123", MinxinApplication.getInstance().getLoginUserId());
        // The ad-event call goes out after sign-up, so the test waits for it before reading its
        // userId.
        until(app, () -> app.backend.last("/septEvent/saveSeptAd.mxd") != null);
        assertEquals("123", app.backend.last("/septEvent/saveSeptAd.mxd").fields.get("userId"));
        // After sign-up the screen starts the main screen and then the gesture-password screen, in
        // that order.
        assertEquals(Arrays.asList(".app.activity.MainActivity", ".app.activity.CreateGesturePasswordActivity"), LoginSteps.started(screen));
    }

    @Test
    public void agreementGatesTheSignUpAndOpens() {
        ((CheckBox) screen.findViewById(R.id.deal_chck)).setChecked(false);
        // With the agreement unchecked, sign-up stops at a toast before any request.
        assertEquals("请阅读《示例平台网站服务协议》", tap(R.id.next_step_btn, null));
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", ok("{\"ruleContent\":\"<p>服务协议</p>\"}"));
        screen.findViewById(R.id.deal_rule_mxd).performClick();
        Intent rule = AccountScreens.nextIntent(app, screen);
        assertEquals("<p>服务协议</p>", rule.getStringExtra("content"));
        assertEquals("示例平台网站服务协议", rule.getStringExtra("title"));
        // The agreement link requests the rule with borrowType "7" and opens a screen with its
        // content and title.
        assertEquals("7", app.backend.last("/app/borrowRule/findBorrowRule.mxd").fields.get("borrowType"));
        // The top-bar right button opens the login screen and finishes this one.
        screen.tv_topbar_right.performClick();
        assertEquals("com.mibevia.reactive.activity.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

/*
 * Drives the phone-verification screen under Robolectric against the fake backend held by the
 * AppDriver. Each test queues a canned answer for an endpoint, fills both fields, taps a button,
 * and waits for the toast that follows. It then checks the toast and the form fields the screen
 * posted. The success test runs send-code, check-code and save-auth in that order, then follows
 * the finished screen into the info screen. The refusal test shows that local checks stop a
 * request from ever reaching the backend.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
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
public class PhoneAuthActivityTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so stubs and recorded requests do not carry
     * over from one test to the next.
     */
    private AppDriver app;
    private PhoneAuthActivity screen;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        screen = SettingsApp.open(app, PhoneAuthActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Both fields are set on every call, so passing "" clears the code field; the empty-code check
     * at the first submit relies on this.
     */
    private void fill(String phone, String code) {
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_identify_code)).setText(code);
    }

    private void tapAndWait(int button) {
        // Reset before the click so the wait below can only end on a toast caused by this click,
        // not on one left from an earlier step.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // The answer arrives asynchronously, so the toast is polled for instead of being read
        // right after performClick.
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void verifiesThePhoneAndShowsIt() throws Exception {
        // The stub must be queued before the tap, because the click itself sends the request.
        app.backend.answer("/user/findPhoneCaptcha.mxd", ok("{\"result\":\"1\"}"));
        fill("13812345678", "");
        tapAndWait(R.id.bt_get_identify_code);
        assertEquals("验证码短信已发送，请在有效期内完成操作", ShadowToast.getTextOfLatestToast());
        assertEquals("13812345678", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        assertFalse(screen.findViewById(R.id.bt_get_identify_code).isEnabled());

        // Both answers are queued before one submit because the save-auth request is only sent
        // after the captcha check returns result "1".
        app.backend.answer("/user/provingCaptcha.mxd", ok("{\"result\":\"1\"}"));
        app.backend.answer("/auth/addAuthInfo.mxd", ok("{\"result\":1}"));
        fill("13812345678", "123456");
        tapAndWait(R.id.bt_submit);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        Map<String, String> sent = app.backend.last("/auth/addAuthInfo.mxd").fields;
        assertEquals("1", sent.get("verifiedId"));
        assertEquals("1", sent.get("status"));
        // otherInfo is a JSON string inside a form field, so it is parsed to reach phoneNo.value.
        assertEquals("13812345678", JSON.parseObject(sent.get("otherInfo")).getJSONObject("phoneNo").getString("value"));
        assertTrue(screen.isFinishing());

        app.backend.answer("/user/findUser.mxd", ok("{\"mobilePhone\":\"13812345678\"}"));
        // app.next returns the activity that the finishing screen started; its intent carries the
        // number under "number".
        Activity info = app.next(screen);
        assertEquals("13812345678", info.getIntent().getStringExtra("number"));
        // The info screen loads the user from findUser, so the masked form appears only after that
        // answer: 13812345678 keeps its first three and last four digits.
        SettingsApp.until(app, () -> SettingsApp.shows(info, "138****5678"));
        assertTrue(SettingsApp.shows(info, "138****5678"));
    }

    @Test
    public void checksThePhoneAndCodeAndShowsWhatTheServerRefused() {
        // A 7-digit number fails the local format check, and the toast is shown during the click,
        // so no wait is needed here.
        fill("1381234", "");
        screen.findViewById(R.id.bt_get_identify_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill("13812345678", "");
        // The empty code is rejected locally; the following assert also proves that the bad number
        // never produced a send-code request.
        screen.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/user/findPhoneCaptcha.mxd"));

        // On result "0" the screen shows the server's Msg text and leaves the code button enabled,
        // so the user can ask again.
        app.backend.answer("/user/findPhoneCaptcha.mxd", ok("{\"result\":\"0\",\"Msg\":\"发送太频繁\"}"));
        tapAndWait(R.id.bt_get_identify_code);
        assertEquals("发送太频繁", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.bt_get_identify_code).isEnabled());

        // A refused code check stops the chain: no save-auth request is sent, and the screen stays
        // open.
        app.backend.answer("/user/provingCaptcha.mxd", ok("{\"result\":\"0\",\"Msg\":\"验证码错误\"}"));
        fill("13812345678", "000000");
        tapAndWait(R.id.bt_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/auth/addAuthInfo.mxd"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void infoScreenCopiesTheSupportEmail() {
        // Opening the info screen loads the user, so findUser is stubbed first.
        app.backend.answer("/user/findUser.mxd", ok("{\"mobilePhone\":\"13812345678\"}"));
        PhoneAuthInfoActivity info = SettingsApp.open(app, PhoneAuthInfoActivity.class, null);
        info.findViewById(R.id.text_email).performClick();
        assertEquals("已复制contact@support.example", ShadowToast.getTextOfLatestToast());
        // The service-phone row starts an ACTION_CALL intent, not a dialer view.
        info.findViewById(R.id.text_service_phone).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}

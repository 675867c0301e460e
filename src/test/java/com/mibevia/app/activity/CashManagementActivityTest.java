/*
 * Drives the withdrawal SMS-code screen under Robolectric against a scripted backend that refuses
 * every step: the phone lookup returns a number the screen rejects as badly formatted, the code
 * request is throttled, and the code check fails. setUp scripts all three endpoints before the
 * screen opens, so the lookup the screen makes on start already sees its answer. The single test
 * then walks through lookup, resend and submit in that order, and checks after each one that the
 * screen stays where it is.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.ok;
import static com.mibevia.app.activity.MoneyScreens.rx;
import static com.mibevia.app.activity.MoneyScreens.started;
import static com.mibevia.app.activity.MoneyScreens.text;
import static com.mibevia.app.activity.MoneyScreens.toast;
import static com.mibevia.app.activity.MoneyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SMS-code step of a withdrawal when the phone, the code request or the code is refused. */
@RunWith(RobolectricTestRunner.class)
public class CashManagementActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
        // The short number is what draws the format-error toast checked first, yet the phone label
        // still shows it.
        app.backend.answer("/user/findUserByEmailandPhone.mxd", rx(ok("{\"mobilePhone\":\"1381234\"}")));
        // A result of "0" with an errorMsg is a refusal; its message becomes the toast, and the
        // resend button keeps its initial label instead of counting down.
        app.backend.answer("/user/findPhoneCaptcha.mxd", rx("{\"result\":\"0\",\"errorMsg\":\"发送过于频繁\",\"data\":{}}"));
        // The refusal text here sits under "msg", not "errorMsg", and the toast reads it from
        // there.
        app.backend.answer("/withdraw/appnew/applyCheckCode.mxd", ok("{\"result\":\"0\",\"msg\":\"验证码错误\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void refusedCodeRequestOrWrongCodeStaysOnTheStep() {
        CashManagementActivity code = app.open(CashManagementActivity.class,
                new Intent().putExtra("withdrawAmount", "100").putExtra("cardId", "7"));
        assertEquals("手机号码格式错误!", toast(app, "手机号码格式错误!"));
        assertEquals("向1381234发送短信，请输入收到的短信验证码", text(code, R.id.tv_phone_number));
        // Confirm stays disabled while the code field is empty.
        assertFalse(code.findViewById(R.id.ok).isEnabled());

        code.findViewById(R.id.bt_reget_verification_code).performClick();
        assertEquals("发送过于频繁", toast(app, "发送过于频繁"));
        assertEquals("获取验证码", text(code, R.id.bt_reget_verification_code));

        // The padded input enables confirm, and the check below shows the spaces are trimmed
        // before "content" is sent.
        type(code, R.id.et_auth_code, " 654321 ");
        assertTrue(code.findViewById(R.id.ok).isEnabled());
        code.findViewById(R.id.ok).performClick();
        assertEquals("验证码错误", toast(app, "验证码错误"));
        assertEquals("654321", app.backend.last("/withdraw/appnew/applyCheckCode.mxd").fields.get("content"));
        // After a wrong code, no next screen is started.
        assertNull(started(code));
    }
}

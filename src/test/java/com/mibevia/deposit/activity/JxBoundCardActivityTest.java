/*
 * Drives the custody card-binding form after the reserved phone and the configuration link are
 * answered on open. The success path sends an SMS code, checks it and then binds the card, and the
 * screen ends once both requests succeed. The other test checks the local form checks and each
 * server refusal, in the order the form validates them.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JxBoundCardActivityTest {

    private AppDriver app;
    private JxBoundCardActivity screen;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        // Both answers are needed at open. The reserved phone fills the phone field, and the test
        // expects that field to be disabled.
        Custody.answer(app, "/borrowApp/findAppConfLink.mxd", Custody.ok("{\"bankMsgPictureUrl\":\"\"}"));
        Custody.answer(app, "/personalInfo/findAccountMsg.mxd", Custody.ok("{\"personalInfoVo\":{\"reservedPhoneNo\":\"13900000000\"}}"));
        screen = Custody.open(app, JxBoundCardActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * The 1500 ms run lets a request's answer arrive and its toast or dialog appear before
     * assertions.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        app.run(1500);
    }

    @Test
    public void bindsTheCardWithTheSmsCode() {
        assertEquals("13900000000", field(R.id.et_bank_phone).getText().toString());
        assertFalse(field(R.id.et_bank_phone).isEnabled());
        assertEquals("7", app.backend.last("/borrowApp/findAppConfLink.mxd").fields.get("typeSign"));

        Custody.answer(app, "/user/findPhoneCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        click(R.id.get_verify_code);
        assertEquals("13900000000", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        assertEquals("验证码短信已发送，请在有效期内完成操作", ShadowToast.getTextOfLatestToast());
        // After about 1.5 s of the countdown, the button reads a number from 110 to 119 followed
        // by "s".
        assertTrue(((TextView) screen.findViewById(R.id.get_verify_code)).getText().toString().matches("11\\ds"));

        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        Custody.answer(app, "/userBankCard/userBindingCard.mxd", Custody.ok("{\"result\":\"1\"}"));
        // The spaces typed in the card number are removed before binding, so "6228 4800 0000 1234"
        // is sent as 6228480000001234.
        field(R.id.et_bank_card).setText("6228 4800 0000 1234");
        field(R.id.et_verify_code).setText("654321");
        screen.findViewById(R.id.tv_auth).performClick();
        // The screen runs two requests in a chain, code check then binding, so the looper runs
        // until the screen finishes instead of for a fixed time.
        Custody.runUntil(app, screen::isFinishing);
        assertEquals("654321", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        Map<String, String> bind = app.backend.last("/userBankCard/userBindingCard.mxd").fields;
        assertEquals("u7", bind.get("userId"));
        assertEquals("6228480000001234", bind.get("cardNo"));
        assertEquals("13900000000", bind.get("obligatePhoneNo"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checksTheFormAndShowsWhyACodeOrBindingFailed() {
        // Validation order: the card number is checked first, then the code. Each failure stops
        // the submit with a toast.
        click(R.id.tv_auth);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        field(R.id.et_bank_card).setText("6228480000001234");
        click(R.id.tv_auth);
        assertEquals("请输入校验码", ShadowToast.getTextOfLatestToast());

        Custody.answer(app, "/user/findPhoneCaptcha.mxd", Custody.ok("{\"result\":\"0\",\"Msg\":\"今日发送次数已用完\"}"));
        click(R.id.get_verify_code);
        assertEquals("今日发送次数已用完", ShadowToast.getTextOfLatestToast());

        field(R.id.et_verify_code).setText("111111");
        // Result "3" gives a fixed toast about the code timing out, plus a dialog holding the
        // server's Msg.
        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"3\",\"Msg\":\"验证码已过期\"}"));
        click(R.id.tv_auth);
        assertEquals("验证码超时请获取", ShadowToast.getTextOfLatestToast());
        assertEquals("验证码已过期", Custody.dialogText());

        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        // A code that passes but a refused binding shows the binding msg, and the screen stays
        // open.
        Custody.answer(app, "/userBankCard/userBindingCard.mxd", Custody.ok("{\"result\":\"0\",\"msg\":\"卡号与预留手机号不符\"}"));
        click(R.id.tv_auth);
        assertEquals("卡号与预留手机号不符", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}

/*
 * Tests that walk the two-screen change of the bank-reserved phone against stubbed answers. The
 * first screen masks the old number passed in extras, sends it a code and checks that code. On
 * success it opens the second screen, which checks the code against the new number before sending
 * the update. tap() fills the code field, clears earlier toasts, clicks a button and waits for a
 * toast or for the screen to finish.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.okRx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the bank-reserved phone: a code to the old number, then the new number with its code. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneNumberOneActivityTest {
    private AppDriver app;
    private UpdatePhoneNumberOneActivity one;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        Bundle extras = new Bundle();
        extras.putString("phoneNumber", "13700001111");
        one = SettingsApp.open(app, UpdatePhoneNumberOneActivity.class, extras);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(Activity screen, int button, String code) {
        ((TextView) screen.findViewById(R.id.et_verify_code)).setText(code);
        // Without the reset, a toast left from an earlier step would end the wait before the
        // click's own answer arrived.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
    }

    @Test
    public void changesTheReservedPhoneInTwoSteps() throws Exception {
        // The number from the extras is shown with its first three and last four digits only.
        assertEquals("137****1111", text(one, R.id.et_auth_name));
        // A valid time of 60 starts a countdown, so the button label turns into digits followed by
        // s.
        app.backend.answer("/user/findPhoneCaptcha.mxd", okRx("{\"result\":\"1\",\"phoneCaptchaValidTime\":\"60\"}"));
        one.findViewById(R.id.get_verify_code).performClick();
        SettingsApp.until(app, () -> text(one, R.id.get_verify_code).matches("\\d+s"));
        assertTrue(text(one, R.id.get_verify_code).matches("\\d+s"));
        // The code is requested for the number given in the extras.
        assertEquals("13700001111", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));

        app.backend.answer("/user/provingCaptcha.mxd", okRx("{\"result\":\"1\"}"));
        tap(one, R.id.ok, "1234");
        assertEquals("1234", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        // A result of "1" from the proving endpoint opens the second screen.
        Activity two = app.next(one);
        assertTrue(two instanceof UpdatePhoneNumberTwoActivity);

        ((TextView) two.findViewById(R.id.et_auth_name)).setText("13900002222");
        app.backend.answer("/personalInfo/updateTel.mxd", okRx("{\"result\":\"1\"}"));
        tap(two, R.id.ok, "5678");
        assertEquals("修改银行预留手机号成功", ShadowToast.getTextOfLatestToast());
        // On the second screen the code is proved against the new number, and the update then
        // sends that number as newMobile.
        assertEquals("13900002222", app.backend.last("/user/provingCaptcha.mxd").fields.get("mobilePhone"));
        assertEquals("13900002222", app.backend.last("/personalInfo/updateTel.mxd").fields.get("newMobile"));
        assertEquals("u1", app.backend.last("/personalInfo/updateTel.mxd").fields.get("userId"));
        assertTrue(two.isFinishing());
    }

    @Test
    public void checksTheCodesAndTheNewNumber() {
        // An empty code is rejected by the screen itself with a toast.
        tap(one, R.id.ok, "");
        assertEquals("请输入校验码", ShadowToast.getTextOfLatestToast());
        // A result of "4" counts as a wrong code: the toast is shown, the code field is emptied
        // and the screen stays open.
        app.backend.answer("/user/provingCaptcha.mxd", okRx("{\"result\":\"4\"}"));
        tap(one, R.id.ok, "9999");
        assertEquals("短信验证码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(one, R.id.et_verify_code));
        assertFalse(one.isFinishing());

        Bundle extras = new Bundle();
        extras.putString("phoneNumber", "13700001111");
        // The second screen is opened directly with the old number so that it can compare it with
        // the new one.
        UpdatePhoneNumberTwoActivity two = SettingsApp.open(app, UpdatePhoneNumberTwoActivity.class, extras);
        tap(two, R.id.ok, "5678");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) two.findViewById(R.id.et_auth_name)).setText("13700001111");
        tap(two, R.id.ok, "5678");
        // A new number equal to the old one is rejected before any update request is sent.
        assertEquals("新手机号与原手机号不能相同", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/personalInfo/updateTel.mxd"));

        // When the send-code call returns "0", the button is clickable again after the answer,
        // with no countdown.
        app.backend.answer("/user/findPhoneCaptcha.mxd", okRx("{\"result\":\"0\"}"));
        ((TextView) two.findViewById(R.id.et_auth_name)).setText("13900002222");
        two.findViewById(R.id.get_verify_code).performClick();
        SettingsApp.until(app, () -> app.backend.last("/user/findPhoneCaptcha.mxd") != null);
        app.run(500);
        assertTrue(two.findViewById(R.id.get_verify_code).isClickable());

        app.backend.answer("/user/provingCaptcha.mxd", okRx("{\"result\":\"1\"}"));
        // The code check passes but the update fails, so the answer's msg is toasted and the
        // screen stays open.
        app.backend.answer("/personalInfo/updateTel.mxd", okRx("{\"result\":\"0\",\"msg\":\"该手机号已被使用\"}"));
        tap(two, R.id.ok, "5678");
        assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());
    }
}

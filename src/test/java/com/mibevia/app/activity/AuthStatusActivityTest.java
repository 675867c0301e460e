/*
 * Drives the trade-password reset flow of AuthStatusActivity in Robolectric against the scripted
 * backend of an AppDriver. setUp scripts the phone lookup, opens the screen and waits for that
 * lookup, so each test starts with the phone number already known. The tests fill the name, ID
 * number and SMS code fields, press send-code or next, and read the outcome from the latest toast,
 * the latest dialog, or whether the screen is finishing. The success path then moves into the
 * activity that opens next, where the password is entered twice and the changePayPassword request
 * is checked.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.PasswordEncoder;
import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The trade password: identity check (name, ID number, SMS code), then the new password entered twice. */
@RunWith(RobolectricTestRunner.class)
public class AuthStatusActivityTest {
    private AppDriver app;
    private AuthStatusActivity screen;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        // The answer is registered before the screen opens so that its first lookup gets this
        // number, which the SMS dialog later shows masked as 138****5678.
        app.backend.answer("/user/findUserByEmailandPhone.mxd", ok("{\"mobilePhone\":\"13812345678\"}"));
        screen = SettingsApp.open(app, AuthStatusActivity.class, null);
        SettingsApp.until(app, () -> app.backend.last("/user/findUserByEmailandPhone.mxd") != null);
        // A recorded request does not mean its answer has been handled yet, so the driver runs 300
        // more before any test begins.
        app.run(300);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The toast is cleared last, so a later toast check only sees toasts raised after the fields
     * were filled.
     */
    private void fill(String name, String id, String code) {
        ((TextView) screen.findViewById(R.id.et_realname)).setText(name);
        ((TextView) screen.findViewById(R.id.et_idcard_num)).setText(id);
        ((TextView) screen.findViewById(R.id.et_authnum)).setText(code);
        ShadowToast.reset();
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * The wait accepts three outcomes because the result codes end differently in the tests: 0 and
     * 3 raise a toast, 1 finishes the screen, and 2 and 4 show a dialog with tv_content.
     */
    private void next(int result) {
        app.backend.answer("/authApp/verifyUserNameCardNoAndCaptcha.mxd", ok("{\"result\":" + result + ",\"msg\":\"验证码已失效\"}"));
        ShadowToast.reset();
        screen.findViewById(R.id.bt_next).performClick();
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
    }

    /**
     * Package-visible and static so that it works on any activity holding gpv_normal and
     * bt_paypwd1. It types into the group's first child and presses the button. The first call
     * asks for the password again, and the second sends it.
     */
    static void enterPassword(Activity screen, String password) {
        TextView input = (TextView) ((ViewGroup) screen.findViewById(R.id.gpv_normal)).getChildAt(0);
        input.setText(password);
        screen.findViewById(R.id.bt_paypwd1).performClick();
    }

    @Test
    public void verifiesTheIdentityAndSetsTheTradePassword() throws Exception {
        // The screen sends the looked-up phone number as the userName of its lookup.
        assertEquals("13812345678", app.backend.last("/user/findUserByEmailandPhone.mxd").fields.get("userName"));
        fill("张三", "11010519491231002X", "");
        app.backend.answer("/user/findPhoneCaptcha.mxd", ok("{\"result\":\"1\"}"));
        screen.findViewById(R.id.bt_fasong).performClick();
        // The send button turning disabled marks a successful code request, so waiting on it means
        // the request and its answer have both been handled.
        SettingsApp.until(app, () -> !screen.findViewById(R.id.bt_fasong).isEnabled());
        assertEquals("13812345678", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        assertEquals("已经向138****5678发送验证码，请查收", dialogText(R.id.tv_content));

        fill("张三", "11010519491231002X", "123456");
        next(1);
        Map<String, String> sent = app.backend.last("/authApp/verifyUserNameCardNoAndCaptcha.mxd").fields;
        assertEquals("张三", sent.get("userName"));
        assertEquals("11010519491231002X", sent.get("cardNo"));
        assertEquals("123456", sent.get("phoneCaptcha"));
        assertTrue(screen.isFinishing());

        // After the screen finishes, the driver returns the activity that opened next, which here
        // is the password entry screen.
        Activity pay = app.next(screen);
        assertTrue(AppDriver.texts(pay).contains("重置交易密码"));
        TextView button = (TextView) pay.findViewById(R.id.bt_paypwd1);
        enterPassword(pay, "135790");
        assertEquals("请再次输入交易密码", ((TextView) pay.findViewById(R.id.tv_paypwd)).getText().toString());
        // After the first entry, the changed prompt and the disabled button show that the screen
        // is waiting for the second, matching entry.
        assertFalse(button.isEnabled());
        app.backend.answer("/userPayPW/changePayPassword.mxd", ok("{\"result\":\"1\"}"));
        enterPassword(pay, "135790");
        SettingsApp.until(app, () -> app.backend.last("/userPayPW/changePayPassword.mxd") != null);
        app.run(300);
        sent = app.backend.last("/userPayPW/changePayPassword.mxd").fields;
        assertEquals("1", sent.get("typeCode"));
        // The password goes out encoded by PasswordEncoder, so the test compares against the same
        // encoding and not against the plain digits.
        assertEquals(PasswordEncoder.encode("135790"), sent.get("payPassword"));
        assertEquals("交易密码设置成功", dialogText(R.id.tv_content));
        SettingsApp.until(app, pay::isFinishing);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void checksTheFormAndShowsEachRefusal() {
        // An empty name blocks even the send-code button, before any request is made.
        fill("", "11010519491231002X", "123456");
        screen.findViewById(R.id.bt_fasong).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        fill("张三", "", "123456");
        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        fill("张三", "11010519491231002X", "");
        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of the three incomplete forms reached the server.
        assertNull(app.backend.last("/authApp/verifyUserNameCardNoAndCaptcha.mxd"));

        fill("张三", "11010519491231002X", "123456");
        // The same filled form is submitted with each result code in turn. Only result 1 finishes
        // the screen, which the last assertion confirms.
        next(0);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        next(3);
        assertEquals("验证码已失效，请重新获取验证码", ShadowToast.getTextOfLatestToast());
        next(2);
        assertEquals("身份验证失败", dialogText(R.id.tv_content));
        next(4);
        assertEquals("验证码已过期", dialogText(R.id.tv_content));
        assertFalse(screen.isFinishing());
    }
}

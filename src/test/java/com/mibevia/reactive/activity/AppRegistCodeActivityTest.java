/*
 * Tests the registration code screen by opening AppRegistCodeActivity with a phone number extra,
 * queuing a canned server answer with rx, clicking, and waiting until a toast or dialog appears.
 * The first test walks the captcha-check result codes 4, 2 and 3, then resends from the dialog.
 * The second checks that a resend countdown carries over to a new screen only for the same phone.
 * A fresh AppDriver is built before each test and stopped after it, so queued answers and recorded
 * requests do not leak between tests.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRegistCodeActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The invitation code is always empty, so the phone number is the only thing that differs
     * between screens.
     */
    private AppRegistCodeActivity open(String phone) {
        return app.open(AppRegistCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppRegistCodeActivity.class)
                .putExtra("phone_number", phone).putExtra("invitation_code", ""));
    }

    private void check(AppRegistCodeActivity code, String result) {
        // The answer is queued before the tap so the request the tap sends finds it. The outer "1"
        // lets the request through, and the inner result is the verdict the screen acts on.
        rx(app, "/user/provingCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"" + result + "\",\"Msg\":\"验证码已失效\"}}");
        ((EditText) code.findViewById(R.id.et_verification_code)).setText("1111");
        // Clearing the last toast makes the wait below end on this tap's outcome, not on one left
        // from an earlier check.
        ShadowToast.reset();
        code.findViewById(R.id.tv_next).performClick();
        // Result 3 shows a dialog rather than a toast, so either one ends the wait.
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null || LoginSteps.dialogShown());
    }

    @Test
    public void codeAnswersAreShownAndANewCodeCanBeAsked() throws Exception {
        AppRegistCodeActivity code = open("13812345678");
        check(code, "4");
        // Result 4 shows the screen's own wrong-code text rather than the server's Msg, and clears
        // the typed code.
        assertEquals("短信验证码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) code.findViewById(R.id.et_verification_code)).getText().toString());
        check(code, "2");
        // Result 2 shows the server's Msg as it came.
        assertEquals("验证码已失效", ShadowToast.getTextOfLatestToast());

        check(code, "3");
        // The dialog's visible texts are read one per line: message, then both buttons.
        assertEquals("验证码已失效\n取消\n重新发送\n", LoginSteps.dialog());
        rx(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"Msg\":\"发送过于频繁\"}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        // The right button resends, and the inner result 0 turns that answer's Msg into a toast.
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发送过于频繁", ShadowToast.getTextOfLatestToast());
        // The resend carries the phone from the intent extra.
        assertEquals("13812345678", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
    }

    @Test
    public void countdownGoesOnOnlyForTheSamePhone() throws Exception {
        AppRegistCodeActivity code = open("13812345678");
        // Inner result 1 is a successful send, with a validity time of 90.
        rx(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"phoneCaptchaValidTime\":\"90\"}}");
        code.findViewById(R.id.tv_resend).performClick();
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
        // A second screen for the same phone opens with the countdown still running, so its label
        // reads as seconds, such as "87s".
        TextView again = (TextView) open("13812345678").findViewById(R.id.tv_resend);
        assertTrue(again.getText().toString(), again.getText().toString().matches("\\d+s"));
        // A different phone gets the default label, so the countdown is tied to the phone number.
        assertEquals("获取验证码", ((TextView) open("13900001111").findViewById(R.id.tv_resend)).getText().toString());
    }
}

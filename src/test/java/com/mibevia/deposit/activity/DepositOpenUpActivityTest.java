/*
 * Robolectric tests of DepositOpenUpActivity, the account-opening form that the identity step
 * opens with a name, an id number and a card extra. setUp scripts the config-link answer and opens
 * the screen. The main path asks for an SMS code, then submits the filled form with answers
 * scripted for every call the submit can make. It expects the captcha check and the
 * account-opening request to carry the form values, a success toast, the screen to finish, and
 * DepositWebSetPasswordActivity to start with the bank form's URL, params and return paths. The
 * other tests cover the form checks, refusals from the server and the agreement link.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.GetDealWebkitActivity;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DepositOpenUpActivityTest {

    private AppDriver app;
    private DepositOpenUpActivity screen;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        // Only this answer is scripted before opening; the main test checks that the request for
        // it carries typeSign 7.
        Custody.answer(app, "/borrowApp/findAppConfLink.mxd", Custody.ok("{\"bankMsgPictureUrl\":\"\"}"));
        Bundle extras = new Bundle();
        extras.putString("name", "张三");
        extras.putString("number", "11010519491231002X");
        // The empty bankcard extra leaves the card field blank, so fillForm's typed card is the
        // value that gets submitted.
        extras.putString("bankcard", "");
        screen = Custody.open(app, DepositOpenUpActivity.class, extras);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Each click runs 1500 ms of app time so that scripted answers, toasts and countdown ticks
     * land before the next assertion.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        app.run(1500);
    }

    /**
     * The card is typed with spaces, and the main test expects openAccount to receive
     * "6222020000000001", so the form strips them before sending. The agreement box is ticked so
     * that only the field a test empties can fail.
     */
    private void fillForm() {
        type(R.id.et_bank_card, "6222 0200 0000 0001");
        type(R.id.et_bank_phone, "13800000000");
        type(R.id.et_verify_code, "123456");
        ((CheckBox) screen.findViewById(R.id.check_ready_agreement)).setChecked(true);
    }

    @Test
    public void opensTheAccountThenGoesToTheBankPasswordPage() throws Exception {
        assertEquals("7", app.backend.last("/borrowApp/findAppConfLink.mxd").fields.get("typeSign"));
        Custody.answer(app, "/user/findPhoneCaptcha.mxd", Custody.ok("{\"result\":\"1\",\"phoneCaptchaValidTime\":\"60\"}"));
        type(R.id.et_bank_phone, "13800000000");
        click(R.id.get_verify_code);
        assertEquals("13800000000", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        TextView code = (TextView) screen.findViewById(R.id.get_verify_code);
        // The answer gives 60 seconds of validity. After the 1.5 s of app time that click runs,
        // the button shows a countdown such as "59s", which the pattern 5\ds accepts for 50s
        // through 59s, and it stops taking taps.
        assertTrue(code.getText().toString(), code.getText().toString().matches("5\\ds"));
        assertFalse(code.isClickable());

        // Answers for the captcha check, account opening, card lookup and password setup are all
        // scripted before the submit. The setTransPwd fields TARGET_URL, parameters, RESETPWD_SURL
        // and RESETPWD_FURL come back as the url, params, success and failed extras.
        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        Custody.answer(app, "/userAccount/openAccount.mxd", Custody.ok("{\"result\":1}"));
        Custody.answer(app, "/app/accountCard/findAccountCartMsg.mxd", Custody.ok("{\"result\":\"1\",\"userType\":1}"));
        Custody.answer(app, "/userTransPwd/setTransPwd.mxd", Custody.ok("{\"result\":\"success\",\"TARGET_URL\":\"https://bank.example/pwd\","
                + "\"parameters\":\"a=1&b=2\",\"RESETPWD_SURL\":\"pwd/ok\",\"RESETPWD_FURL\":\"pwd/fail\"}"));
        fillForm();
        // This is a bare performClick rather than click, because the submit starts a chain of
        // requests. runUntil waits for the screen to finish, for up to ten seconds of app time,
        // instead of a fixed 1.5 s.
        screen.findViewById(R.id.tv_auth).performClick();
        Custody.runUntil(app, screen::isFinishing);
        assertEquals("123456", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));
        Map<String, String> open = app.backend.last("/userAccount/openAccount.mxd").fields;
        assertEquals("u7", open.get("userId"));
        assertEquals("张三", open.get("realName"));
        assertEquals("11010519491231002X", open.get("idCard"));
        assertEquals("6222020000000001", open.get("cardNo"));
        assertEquals("13800000000", open.get("obligatePhoneNo"));
        assertEquals("开户成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(DepositWebSetPasswordActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://bank.example/pwd", web.getStringExtra("url"));
        assertEquals("a=1&b=2", web.getStringExtra("params"));
        assertEquals("pwd/ok", web.getStringExtra("success"));
        assertEquals("pwd/fail", web.getStringExtra("failed"));
    }

    @Test
    public void checksTheFormAndShowsTheServersRefusals() {
        // Fields are broken one at a time, so each toast shows the earliest failing check. With
        // the agreement unticked, the next toast still asks for the code, so the code is checked
        // before the agreement.
        fillForm();
        ((CheckBox) screen.findViewById(R.id.check_ready_agreement)).setChecked(false);
        click(R.id.tv_auth);
        assertEquals("请阅读并同意开户协议", ShadowToast.getTextOfLatestToast());
        type(R.id.et_verify_code, "");
        click(R.id.tv_auth);
        assertEquals("请输入校验码", ShadowToast.getTextOfLatestToast());
        type(R.id.et_bank_phone, "");
        click(R.id.get_verify_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // This answer is not wrapped by ok. A top-level result "0" makes the screen toast errorMsg
        // and start no countdown, so the button stays clickable.
        Custody.answer(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"0\",\"errorMsg\":\"发送过于频繁\"}");
        type(R.id.et_bank_phone, "13800000000");
        click(R.id.get_verify_code);
        assertEquals("发送过于频繁", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.get_verify_code).isClickable());

        // A result "4" from the captcha check must show the wrong-code toast, empty the code field
        // and stop before openAccount, which is why no openAccount request is expected.
        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"4\"}"));
        fillForm();
        click(R.id.tv_auth);
        assertEquals("短信验证码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_verify_code)).getText().toString());
        // last returning null means the screen sent no openAccount request during this test.
        assertEquals(null, app.backend.last("/userAccount/openAccount.mxd"));
    }

    @Test
    public void agreementLinksOpenTheRuleTheServerSends() throws Exception {
        // The rule request carries borrowType 9, and ruleContent is passed unchanged as the
        // content extra of GetDealWebkitActivity, under the fixed title shown below.
        Custody.answer(app, "/app/borrowRule/findBorrowRule.mxd", Custody.ok("{\"ruleContent\":\"<p>授权</p>\"}"));
        click(R.id.tv_user_agreement);
        assertEquals("9", app.backend.last("/app/borrowRule/findBorrowRule.mxd").fields.get("borrowType"));
        Activity rule = app.next(screen);
        assertTrue(rule instanceof GetDealWebkitActivity);
        assertEquals("用户授权协议", rule.getIntent().getStringExtra("title"));
        assertEquals("<p>授权</p>", rule.getIntent().getStringExtra("content"));
    }
}

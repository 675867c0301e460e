/*
 * Walks registration from the login screen through phone check, balloon-drag verification, SMS
 * code and password, to gesture creation. Each request is answered ahead through LoginSteps.rx,
 * and the sent fields are read back from app.backend. LoginSteps.next follows screens opened after
 * a request, while app.next follows those opened straight from a tap. The other tests cover phone
 * rules, the already-registered dialog, the invite-code dialog and the agreement page.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static com.mibevia.reactive.activity.LoginSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.CreateGesturePasswordActivity;
import com.mibevia.app.activity.FigureVerificationActivity;
import com.mibevia.app.activity.GetDealWebkitActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.view.ExchangeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppRegistActivityTest {
    /**
     * A plain AppDriver is used here with no user set, since the flow registers one.
     */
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
     * registered "0" means the phone is free and "1" means it is taken. The agreement box is not
     * checked here.
     */
    private AppRegistActivity submit(String phone, String registered) {
        AppRegistActivity regist = LoginSteps.open(app, AppRegistActivity.class);
        ((EditText) regist.findViewById(R.id.et_register_phone)).setText(phone);
        rx(app, "/user/findPhone.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"" + registered + "\"}}");
        regist.findViewById(R.id.bt_regist).performClick();
        return regist;
    }

    /**
     * Presses at the balloon, moves it by dx, dy so its left and top land at the person's plus the
     * offsets, then releases. Example: balloon left 100, person left 300, toLeft 10 gives dx 210,
     * so the balloon ends at 310.
     */
    private static void drag(View balloon, View person, int toLeft, int toTop) {
        touch(balloon, MotionEvent.ACTION_DOWN, 0, 0);
        float dx = person.getLeft() + toLeft - balloon.getLeft(), dy = person.getTop() + toTop - balloon.getTop();
        touch(balloon, MotionEvent.ACTION_MOVE, dx, dy);
        touch(balloon, MotionEvent.ACTION_UP, dx, dy);
    }

    @Test
    public void registerFromLoginThroughCheckCodeAndPassword() throws Exception {
        LoginActivity login = LoginSteps.open(app, LoginActivity.class);
        login.findViewById(R.id.recharge).performClick();
        Activity regist = app.next(login);
        assertTrue(regist instanceof AppRegistActivity);
        ((EditText) regist.findViewById(R.id.et_register_phone)).setText("13812345678");
        ((CheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
        rx(app, "/user/findPhone.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\"}}");
        regist.findViewById(R.id.bt_regist).performClick();

        Activity figure = LoginSteps.next(app, regist);
        // The phone typed on the form is the one sent to the phone check.
        assertEquals("13812345678", app.backend.last("/user/findPhone.mxd").fields.get("mobilePhone"));
        assertTrue(figure instanceof FigureVerificationActivity);
        figure.onWindowFocusChanged(true);
        View balloon = figure.findViewById(R.id.iv_balloons), person = figure.findViewById(R.id.iv_person);
        // An offset of minus the balloon's width minus 5 leaves its right edge 5 px short of the
        // person's left, so the drop is refused. The drop at 10, 20 lands on the person and is
        // accepted.
        drag(balloon, person, -balloon.getWidth() - 5, 20);
        assertEquals("请拖动气球放回我手里哦！", ShadowToast.getTextOfLatestToast());
        drag(balloon, person, 10, 20);
        Activity code = LoginSteps.next(app, figure);
        // A passing drag finishes the verification screen.
        assertTrue(figure.isFinishing());
        assertTrue(code instanceof AppRegistCodeActivity);
        // The phone is shown masked as 138****5678.
        assertTrue(AppDriver.texts(code).contains("向138****5678手机发送短信"));

        rx(app, "/user/findPhoneCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"phoneCaptchaValidTime\":\"60\"}}");
        code.findViewById(R.id.tv_resend).performClick();
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码短信已发送，请在有效期内完成操作", ShadowToast.getTextOfLatestToast());
        assertEquals("1", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("type"));
        // The reply gives phoneCaptchaValidTime 60. After the wait the label reads 58s or 59s, so
        // the countdown starts from that value.
        assertTrue(((TextView) code.findViewById(R.id.tv_resend)).getText().toString().matches("5[89]s"));
        ((EditText) code.findViewById(R.id.et_verification_code)).setText("123456");
        rx(app, "/user/provingCaptcha.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        code.findViewById(R.id.tv_next).performClick();
        Activity pwd = LoginSteps.next(app, code);
        // The code check sends both the typed code and the phone carried from the first screen.
        Map<String, String> checked = app.backend.last("/user/provingCaptcha.mxd").fields;
        assertEquals("123456", checked.get("content"));
        assertEquals("13812345678", checked.get("mobilePhone"));
        assertTrue(pwd instanceof AppRegistSetPwdActivity);

        ((EditText) pwd.findViewById(R.id.et_pwd_one)).setText("abc12345");
        // The authKey is built from user id "55"; after saving, the app's login user id is 55.
        rx(app, "/user/saveUser.mxd", "{\"result\":\"1\",\"data\":{\"result\":1,\"authKey\":\"" + LoginSteps.authKey("55") + "\"}}");
        pwd.findViewById(R.id.tv_submit).performClick();
        Activity gesture = LoginSteps.next(app, pwd);
        Map<String, String> saved = app.backend.last("/user/saveUser.mxd").fields;
        assertEquals("13812345678", saved.get("mobile"));
        // The password is sent base64-encoded, not as typed.
        assertEquals(LoginSteps.base64("abc12345"), saved.get("passWord"));
        assertEquals("55", MinxinApplication.getInstance().getLoginUserId());
        assertTrue(gesture instanceof CreateGesturePasswordActivity);
        assertTrue(gesture.getIntent().getBooleanExtra("flag", false));
        // Reaching the gesture screen finishes all three registration screens.
        assertTrue(regist.isFinishing() && code.isFinishing() && pwd.isFinishing());
    }

    @Test
    public void phoneIsCheckedAndARegisteredOneGoesToLogin() throws Exception {
        AppRegistActivity regist = submit("1381234", "0");
        // A seven-digit number is refused with a toast before any request.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/user/findPhone.mxd"));

        regist = submit("13812345678", "1");
        LoginSteps.await(app, LoginSteps::dialogShown);
        // The dialog text lists its message, then its two buttons.
        assertEquals("该手机号已注册，是否直接登录？\n取消\n好\n", LoginSteps.dialog());
        // The right button opens login and finishes the registration screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertTrue(app.next(regist) instanceof LoginActivity);
        assertTrue(regist.isFinishing());
    }

    @Test
    public void inviteCodeIsCheckedAndTheAgreementShown() throws Exception {
        AppRegistActivity regist = LoginSteps.open(app, AppRegistActivity.class);
        TextView invite = (TextView) regist.findViewById(R.id.tv_invitationcode);
        invite.performClick();
        ExchangeDialog dialog = (ExchangeDialog) ShadowDialog.getLatestDialog();
        // An empty invite code is refused with a toast and no request.
        dialog.confirmButton.performClick();
        assertEquals("您还没输入邀请码", ShadowToast.getTextOfLatestToast());

        // Result "0" leaves the dialog open with its error text shown, and the typed code is sent
        // as inviteCode.
        rx(app, "/authApp/getInviteCodeIfRight.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\"}}");
        dialog.codeInput.setText("BAD1");
        dialog.confirmButton.performClick();
        LoginSteps.await(app, () -> dialog.errorText.getVisibility() == View.VISIBLE);
        assertEquals("邀请码输入错误，请重新输入", dialog.errorText.getText().toString());
        assertEquals("BAD1", app.backend.last("/authApp/getInviteCodeIfRight.mxd").fields.get("inviteCode"));

        // Result "1" closes the dialog and writes the code into the invite label.
        rx(app, "/authApp/getInviteCodeIfRight.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        dialog.codeInput.setText("GOOD7");
        dialog.confirmButton.performClick();
        LoginSteps.await(app, () -> !dialog.isShowing());
        assertEquals("邀请码:GOOD7", invite.getText().toString());

        rx(app, "/app/borrowRule/findBorrowRule.mxd", "{\"result\":\"1\",\"data\":{\"ruleContent\":\"<p>协议正文</p>\"}}");
        regist.findViewById(R.id.tv_agreement).performClick();
        Activity rule = LoginSteps.next(app, regist);
        // The agreement is requested with borrowType "7", and its ruleContent is passed on as the
        // "content" extra.
        assertEquals("7", app.backend.last("/app/borrowRule/findBorrowRule.mxd").fields.get("borrowType"));
        assertTrue(rule instanceof GetDealWebkitActivity);
        assertEquals("<p>协议正文</p>", rule.getIntent().getStringExtra("content"));
    }
}

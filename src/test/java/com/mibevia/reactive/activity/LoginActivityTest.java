/*
 * Tests the login screen. It is reached from the account tab, from a screen that needs a login, or
 * opened directly, with the last user's name prefilled and masked. A successful login stores the
 * user id taken from the authKey, fetches the account card for that user, finishes, and starts
 * gesture setup. Local password checks refuse before any request, and server refusals appear
 * either as a dialog or as a toast. The account card answer is queued in setUp, so every test that
 * logs in gets it.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.CreateGesturePasswordActivity;
import com.mibevia.app.activity.InformationCenterActivity;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    AppDriver app;
    /**
     * user is the MinxinApplication instance, read to see who is logged in after each login.
     */
    MinxinApplication user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = MinxinApplication.getInstance();
        // userType 2 is part of the account card answer fetched after a login.
        rx(app, "/app/accountCard/findAccountCartMsg.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"userType\":2}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void answerLogin(String userId) throws Exception {
        // The authKey carries the user id, which the app then reports as getLoginUserId.
        rx(app, "/webLogin/login.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"authKey\":\"" + LoginSteps.authKey(userId) + "\"}}");
    }

    private void logIn(Activity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.user_login_et)).setText(name);
        ((EditText) login.findViewById(R.id.user_pwd_et)).setText(pwd);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        // The wait ends on a toast, a dialog that is not a progress dialog, or the start of
        // gesture setup, covering every outcome of a tap.
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null || LoginSteps.dialogShown() || loggedIn(login));
    }

    /** True once the login has gone on to the gesture setup, the last screen it starts. */
    private static boolean loggedIn(Activity login) {
        // peekNextStartedActivity leaves the intent queued, so started() can still list it later.
        Intent next = shadowOf(login).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(CreateGesturePasswordActivity.class.getName());
    }

    @Test
    public void logInFromTheAccountTab() throws Exception {
        MainActivity main = LoginSteps.open(app, MainActivity.class);
        main.findViewById(R.id.iv_nav_account_center).performClick();
        // Running 300 ms lets the tab click start the login screen before app.next opens it.
        app.run(300);
        Activity login = app.next(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppDriver.texts(login).contains("登录\n"));

        answerLogin("123");
        ((EditText) login.findViewById(R.id.user_login_et)).setText("13812345678");
        ((EditText) login.findViewById(R.id.user_pwd_et)).setText("abc12345");
        login.findViewById(R.id.login_btn).performClick();
        // The successful login ends in starting gesture setup, so that is what the test waits for.
        LoginSteps.await(app, () -> loggedIn(login));
        Map<String, String> sent = app.backend.last("/webLogin/login.mxd").fields;
        assertEquals("13812345678", sent.get("userLogin"));
        // The password is sent Base64-encoded with isEncode "2".
        assertEquals(LoginSteps.base64("abc12345"), sent.get("passWord"));
        assertEquals("2", sent.get("isEncode"));
        assertEquals("123", user.getLoginUserId());
        assertEquals("13812345678", user.getUserName());
        // The account card request goes out with the new user id.
        assertEquals("123", app.backend.last("/app/accountCard/findAccountCartMsg.mxd").fields.get("userId"));
        assertTrue(login.isFinishing());
        Activity gesture = app.next(login);
        assertTrue(gesture instanceof CreateGesturePasswordActivity);
        // The gesture screen shows the logged-in phone masked.
        assertTrue(AppDriver.texts(gesture).contains("138****5678"));
    }

    @Test
    public void passwordIsCheckedAndRefusalsAreShown() throws Exception {
        LoginActivity login = LoginSteps.open(app, LoginActivity.class);
        logIn(login, "13812345678", "");
        // An empty password and one with Chinese characters are both refused locally, with no
        // request sent.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "13812345678", "密码abc123");
        assertEquals("密码不能含有中文", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/webLogin/login.mxd"));

        // An inner result 0 shows errMsg in a dialog with a title and one button.
        rx(app, "/webLogin/login.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"errMsg\":\"用户名或密码错误\"}}");
        logIn(login, "13812345678", "abc12345");
        assertEquals("登录失败\n用户名或密码错误\n确定\n", LoginSteps.dialog());
        assertFalse(user.isLoggedIn());

        // An outer result 0 shows the "message" key as a toast.
        rx(app, "/webLogin/login.mxd", "{\"result\":\"0\",\"message\":\"系统维护中\"}");
        logIn(login, "13812345678", "abc12345");
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void lastUserIsShownMaskedAndSentInFull() throws Exception {
        // A stored user name is prefilled masked.
        user.setUserName("13812345678");
        LoginActivity login = LoginSteps.open(app, LoginActivity.class);
        EditText name = (EditText) login.findViewById(R.id.user_login_et);
        assertEquals("138****5678", name.getText().toString());
        answerLogin("7");
        // The masked text from the field is submitted, yet the full number is sent. The app keeps
        // the real name behind the mask.
        logIn(login, name.getText().toString(), "abc12345");
        assertEquals("13812345678", app.backend.last("/webLogin/login.mxd").fields.get("userLogin"));
        assertEquals("7", user.getLoginUserId());
    }

    @Test
    public void gatedScreenSendsToLoginAndReturnsAfter() throws Exception {
        // Without a login, this screen finishes itself and starts LoginActivity with its own class
        // name as CALL_BACK_ACTIVITY.
        InformationCenterActivity gated = LoginSteps.open(app, InformationCenterActivity.class);
        assertTrue(gated.isFinishing());
        // getNextStartedActivity takes the intent off the queue, and it is reused below to open
        // the login screen.
        Intent toLogin = shadowOf(gated).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(InformationCenterActivity.class.getName(), toLogin.getStringExtra("CALL_BACK_ACTIVITY"));

        LoginActivity login = app.open(LoginActivity.class, toLogin);
        answerLogin("9");
        logIn(login, "13812345678", "abc12345");
        // After the login, the callback screen is started and then gesture setup, in that order.
        assertEquals("[.app.activity.InformationCenterActivity, .app.activity.CreateGesturePasswordActivity]",
                LoginSteps.started(login).toString());
    }
}

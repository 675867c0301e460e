/*
 * Covers the password-settings screen: the labels shown for a given auth status and account-card
 * answer, where each row leads, and the gesture-lock switch. open() queues both loading answers,
 * opens the screen, and waits until the "设置" text is visible and the latest dialog is closed, so
 * every test starts from a loaded screen. Turning the gesture lock off goes through a password
 * dialog whose OK button posts a login request. Only a login result of "1" clears the stored
 * isGesture flag.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static com.mibevia.app.activity.SettingsApp.okRx;
import static com.mibevia.app.activity.SettingsApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PwdSettingActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * authStatus becomes findAuth's status, while opened and transPwd become the card answer's
     * isOpenedAccount and isTransPwd; the card answer is wrapped with okRx, not ok.
     */
    private PwdSettingActivity open(String authStatus, String opened, String transPwd) {
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"" + authStatus + "\"}"));
        app.backend.answer("/app/accountCard/findAccountCartMsg.mxd",
                okRx("{\"result\":\"1\",\"userType\":1,\"isOpenedAccount\":\"" + opened + "\",\"isTransPwd\":\"" + transPwd + "\"}"));
        PwdSettingActivity screen = SettingsApp.open(app, PwdSettingActivity.class, null);
        SettingsApp.until(app, () -> SettingsApp.shows(screen, "设置") && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void showsTheTradePasswordAndOpensItsScreens() {
        // Status "9" with an opened account and a set trade password: the screen shows "已设置" and
        // disables the rl_jx_pwd row.
        PwdSettingActivity screen = open("9", "1", "1");
        assertTrue(SettingsApp.shows(screen, "已设置"));
        assertFalse(screen.findViewById(R.id.rl_jx_pwd).isEnabled());
        // Both loading requests carry the user id u1 set up by SettingsApp.start, and findAuth
        // asks for authTypeId "2".
        assertEquals("u1", app.backend.last("/app/accountCard/findAccountCartMsg.mxd").fields.get("userId"));
        assertEquals("2", app.backend.last("/auth/findAuth.mxd").fields.get("authTypeId"));

        screen.findViewById(R.id.rl_change_login_pwd).performClick();
        assertEquals("ChangeLoginPwdActivity", started(screen));
        screen.findViewById(R.id.rl_change_pay_pwd).performClick();
        // The change-pay and find-pay rows open screens that differ by the "source" extra, 2 and
        // 3. getNextStartedActivity removes each intent, so the second check sees only the second
        // start.
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("source", 0));
        screen.findViewById(R.id.rl_find_pay_pwd).performClick();
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("source", 0));
    }

    @Test
    public void withoutAnAccountAsksToOpenOneOrVerifyTheName() {
        // With nothing opened or set, each row shows a dialog instead: btn_me leads to account
        // opening, and bt_right leads to real-name verification.
        PwdSettingActivity screen = open("0", "0", "0");
        assertTrue(SettingsApp.shows(screen, "未设置"));
        screen.findViewById(R.id.rl_jx_pwd).performClick();
        SettingsApp.tap(app, R.id.btn_me);
        assertEquals("DepositAppRegistAuthActivity", started(screen));
        screen.findViewById(R.id.rl_change_pay_pwd).performClick();
        SettingsApp.tap(app, R.id.bt_right);
        assertEquals("RealNameAuthActivity", started(screen));
    }

    /**
     * Unchecking the switch pops an AlertDialog whose view is an EditText. The text typed there is
     * sent to the login endpoint, which is stubbed to return loginResult.
     */
    private void turnGestureOff(PwdSettingActivity screen, String password, String loginResult) {
        app.backend.answer("/webLogin/login.mxd", ok("{\"result\":\"" + loginResult + "\"}"));
        ((CompoundButton) screen.findViewById(R.id.bt_has_gesture_pwd)).setChecked(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void gestureLockTurnsOffOnlyWithTheLoginPassword() {
        // The preference is seeded before open because the switch state is read when the screen
        // loads.
        PreferenceUtil.put(MinxinApplication.getInstance(), "isGesture", true);
        PwdSettingActivity screen = open("9", "1", "1");
        CompoundButton gesture = (CompoundButton) screen.findViewById(R.id.bt_has_gesture_pwd);
        assertTrue(gesture.isChecked());

        // A login result of "0" shows an error and puts the switch back to checked.
        turnGestureOff(screen, "wrong", "0");
        assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(gesture.isChecked());

        turnGestureOff(screen, "abc12345", "1");
        assertEquals("手势密码已关闭", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = app.backend.last("/webLogin/login.mxd").fields;
        assertEquals("13812345678", sent.get("userLogin"));
        // The login name is the user's phone, and the password is sent through PasswordEncoder,
        // not as typed.
        assertEquals(PasswordEncoder.encode("abc12345"), sent.get("passWord"));
        assertFalse(PreferenceUtil.get(screen, "isGesture", true));

        // Checking the switch again starts the gesture-creation screen.
        gesture.setChecked(true);
        assertEquals("CreateGesturePasswordActivity", started(screen));
    }
}

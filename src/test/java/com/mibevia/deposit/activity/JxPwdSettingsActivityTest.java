/*
 * Tests the password settings screen, whose two rows change the custody password and the platform
 * pay password. The account status is read on open. The custody row is routed by the opened and
 * password flags, and the platform row first asks checkPayPassword and picks update or first
 * setting from its result. tap() waits until either a launch or a dialog appears, because each row
 * may end in either.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.SettingPayPwdActivity;
import com.mibevia.app.activity.UpdatePayPwdActivity;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JxPwdSettingsActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private JxPwdSettingsActivity open(String opened, String pwdSet) {
        Custody.answer(app, "/app/accountCard/findAccountCartMsg.mxd",
                Custody.ok("{\"result\":\"1\",\"isOpenedAccount\":\"" + opened + "\",\"isTransPwd\":\"" + pwdSet + "\"}"));
        return Custody.open(app, JxPwdSettingsActivity.class, null);
    }

    /**
     * peekNextStartedActivity only looks, so the wait does not consume the intent.
     * getNextStartedActivity then takes it, or returns null when only a dialog appeared; the
     * callers ignore the result in that case.
     */
    private static Intent tap(AppDriver app, Activity screen, int id) {
        screen.findViewById(id).performClick();
        Custody.runUntil(app, () -> shadowOf(screen).peekNextStartedActivity() != null || Custody.dialogText() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void changesTheCustodyPasswordOrThePlatformOne() {
        JxPwdSettingsActivity screen = open("1", "1");
        assertEquals("u7", app.backend.last("/app/accountCard/findAccountCartMsg.mxd").fields.get("userId"));
        Intent auth = tap(app, screen, R.id.rl_change_pay_pwd);
        assertEquals(JxPwdAuthActivity.class.getName(), auth.getComponent().getClassName());
        // The auth screen is told its path by source: 2 from this row, 3 from the find screen, and
        // 4 after the password-not-set dialog below.
        assertEquals(2, auth.getIntExtra("source", 0));

        // Result "2" means a pay password exists and leads to UpdatePayPwdActivity. Result "0"
        // below leads to a dialog and then SettingPayPwdActivity.
        Custody.answer(app, "/userPayPW/checkPayPassword.mxd", Custody.ok("{\"result\":\"2\"}"));
        assertEquals(UpdatePayPwdActivity.class.getName(), tap(app, screen, R.id.rl_find_pay_pwd).getComponent().getClassName());
        assertEquals("u7", app.backend.last("/userPayPW/checkPayPassword.mxd").fields.get("userId"));
        Custody.answer(app, "/userPayPW/checkPayPassword.mxd", Custody.ok("{\"result\":\"0\"}"));
        tap(app, screen, R.id.rl_find_pay_pwd);
        assertEquals("您还没有设置交易密码，请设置", Custody.dialogText());
        Custody.confirmDialog(app);
        assertEquals(SettingPayPwdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksToOpenTheAccountOrSetThePasswordFirst() {
        // With both flags "0", the missing account is reported rather than the missing password.
        JxPwdSettingsActivity screen = open("0", "0");
        tap(app, screen, R.id.rl_change_pay_pwd);
        assertEquals("请先完成开户", Custody.dialogText());
        Custody.confirmDialog(app);
        assertEquals(DepositAppRegistAuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen = open("1", "0");
        tap(app, screen, R.id.rl_change_pay_pwd);
        assertEquals("请先设置存管账户交易密码", Custody.dialogText());
        Custody.confirmDialog(app);
        // Confirming the password-not-set dialog launches with source 4.
        assertEquals(4, shadowOf(screen).getNextStartedActivity().getIntExtra("source", 0));
    }
}

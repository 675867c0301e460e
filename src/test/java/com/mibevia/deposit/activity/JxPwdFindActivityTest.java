/*
 * Tests the password-find menu, which reads the account status (account opened, trade password
 * set) on open and routes each row tap by it. open() answers the status request with the two
 * flags. tap() clicks, runs 300 ms and takes the next started intent. Set flags lead to the SMS
 * check. A missing password, a missing account or a failed status load each lead to a dialog.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.AuthStatusActivity;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JxPwdFindActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private JxPwdFindActivity open(String opened, String pwdSet) {
        Custody.answer(app, "/app/accountCard/findAccountCartMsg.mxd",
                Custody.ok("{\"result\":\"1\",\"isOpenedAccount\":\"" + opened + "\",\"isTransPwd\":\"" + pwdSet + "\"}"));
        return Custody.open(app, JxPwdFindActivity.class, null);
    }

    /**
     * getNextStartedActivity consumes the intent, so each tap's launch is read once and does not
     * leak into the next tap.
     */
    private Intent tap(JxPwdFindActivity screen, int id) {
        screen.findViewById(id).performClick();
        app.run(300);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void recoversTheCustodyPasswordAfterAnSmsCheck() {
        JxPwdFindActivity screen = open("1", "1");
        Intent auth = tap(screen, R.id.rl_change_pay_pwd);
        assertEquals(JxPwdAuthActivity.class.getName(), auth.getComponent().getClassName());
        // Source 3 matches what JxPwdAuthActivityTest opens its screen with.
        assertEquals(3, auth.getIntExtra("source", 0));
        // The second row opens AuthStatusActivity.
        assertEquals(AuthStatusActivity.class.getName(), tap(screen, R.id.rl_find_pay_pwd).getComponent().getClassName());
    }

    @Test
    public void anAccountNotOpenedOrALoadFailureLeadsToOpeningFirst() {
        // The account is opened but no trade password is set, so the row shows a dialog instead of
        // a launch.
        JxPwdFindActivity screen = open("1", "0");
        tap(screen, R.id.rl_change_pay_pwd);
        assertEquals("请先设置存管账户交易密码", Custody.dialogText());

        // A result of "0" is a failed load. The screen then treats the account as not opened, and
        // confirming the dialog leads to DepositAppRegistAuthActivity.
        Custody.answer(app, "/app/accountCard/findAccountCartMsg.mxd", "{\"result\":\"0\"}");
        screen = Custody.open(app, JxPwdFindActivity.class, null);
        tap(screen, R.id.rl_change_pay_pwd);
        assertEquals("请先完成开户", Custody.dialogText());
        Custody.confirmDialog(app);
        assertEquals(DepositAppRegistAuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

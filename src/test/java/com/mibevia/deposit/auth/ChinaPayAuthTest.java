/*
 * Uses the top-up manage screen only as a host activity, with both of its opening requests
 * answered. The test posts LaunchAuthRunnable with an auth XML on the host, checks that the launch
 * targets the plugin's Initialize screen with that XML, brings that screen up, and reads the
 * result the plugin records.
 */
package com.mibevia.deposit.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chinapay.authplugin.activity.Initialize;
import com.chinapay.authplugin.util.Utils;
import com.mibevia.AppDriver;
import com.mibevia.deposit.Custody;
import com.mibevia.deposit.activity.DepositRechargeManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank-card authentication hand-over: the auth XML goes to the ChinaPay plugin's Initialize screen on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class ChinaPayAuthTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void handsTheAuthXmlToThePluginWhichAnswersNotAuthenticated() throws Exception {
        // Both replies are set so the host's requests made on open get answers.
        Custody.answer(app, "/app/withdraw/findBalanceCaption.mxd", Custody.ok("{}"));
        Custody.answer(app, "/app/depositRecharge/rechargeList.mxd", Custody.ok("{\"list\":[]}"));
        Activity host = Custody.open(app, DepositRechargeManageActivity.class, null);
        StringBuilder xml = new StringBuilder("<CpPay application=\"LunchPay.Req\"><cardNo>6212</cardNo></CpPay>");
        // Called on the main thread, runOnUiThread runs the action at once, so the launch can be
        // peeked immediately.
        host.runOnUiThread(LaunchAuthRunnable.create(host, xml));
        Intent launch = shadowOf(host).peekNextStartedActivity();
        assertEquals(Initialize.class.getName(), launch.getComponent().getClassName());
        assertEquals(xml.toString(), launch.getStringExtra("authXml"));
        // Brings up the queued Initialize screen so the plugin reads its extra.
        app.next(host);
        assertEquals(xml.toString(), Initialize.getLastAuthXml());
        // With this XML the plugin reports NOT_AUTHENTICATED.
        assertEquals(Utils.NOT_AUTHENTICATED, Utils.getPayResult());
    }
}

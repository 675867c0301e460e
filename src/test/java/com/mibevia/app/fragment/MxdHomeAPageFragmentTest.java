/*
 * Drives the home page inside MainActivity under Robolectric. Each test first scripts backend
 * answers with app.backend.answer, then opens the main screen through openMain. It then clicks
 * views and checks the next started screen, its extras and the requests the backend recorded.
 * Answers must be set before openMain, because the page sends its requests while openMain runs the
 * app. setUp gives each test a fresh driver from InvestApp, and tearDown stops it so nothing
 * carries into the next test.
 */
package com.mibevia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.app.InvestApp;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.activity.InformationCenterActivity;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.activity.TaskAndSignActivity;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.reactive.activity.AppRegistActivity;
import com.mibevia.reactive.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MxdHomeAPageFragmentTest {
    /**
     * One driver per test, created in setUp and stopped in tearDown; every backend answer and
     * recorded request goes through it.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = InvestApp.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens MainActivity with an explicit intent, then runs the app for 1500 ms so the page's
     * startup requests are sent and answered before any assertion reads app.backend.last.
     */
    private MainActivity openMain() {
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.run(1500);
        return main;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next screen
     * started from that activity; null means nothing was started since the last call.
     */
    private static String nextScreen(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedInHomeShowsSignInAndMessagesAndOpensItsEntries() {
        // The user id must be set before the screen opens, because the sign request depends on it:
        // the logged-out test expects no sign request at all, and here userId must be "42".
        MinxinApplication.getInstance().setUserId("42");
        // Unlike the other answers, this one is wrapped with InvestApp.rx; its sign value 1 is
        // what later arrives as the todayIsSign extra.
        app.backend.answer("/userSign/sendJfandTicketByUserSign.mxd", InvestApp.rx("{\"result\":\"1\",\"data\":{\"result\":1,\"sign\":1}}"));
        // The unread count 3 in this answer is the badge text the popup menu is expected to show.
        app.backend.answer("/message/app/findUnreadMessage.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"number\":3}}");
        MainActivity main = openMain();
        assertEquals("42", app.backend.last("/userSign/sendJfandTicketByUserSign.mxd").fields.get("userId"));
        assertEquals("0", app.backend.last("/userSign/sendJfandTicketByUserSign.mxd").fields.get("status"));

        // The left top-bar icon opens the sign screen, carrying the sign state from the answer
        // (1); -1 as the default would show the extra was missing.
        main.findViewById(R.id.iv_topbar_left).performClick();
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskAndSignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(1, sign.getIntExtra("todayIsSign", -1));

        main.findViewById(R.id.iv_topbar_right).performClick();
        // The right icon shows a popup whose first row is the message entry: its child 0 holds the
        // label and child 1 holds the unread count from the answer.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup messages = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("消息中心", ((TextView) messages.getChildAt(0)).getText().toString());
        assertEquals("3", ((TextView) messages.getChildAt(1)).getText().toString());
        messages.performClick();
        assertEquals(InformationCenterActivity.class.getName(), nextScreen(main));

        main.findViewById(R.id.iv_yqhy).performClick();
        // This intent is read from the application's shadow rather than from main's; its "data"
        // extra is a WebViewData whose url must be the invite page.
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("http://127.0.0.1/invite.html", ((WebViewData) invite.getSerializableExtra("data")).url);

        // No recommendation answer is scripted in this test, so borrowId 1001 and borrowType 1
        // come from what the driver serves without one.
        main.findViewById(R.id.layout_xsb).findViewById(R.id.btn_invest).performClick();
        Intent bid = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(1001, bid.getIntExtra("borrowId", 0));
        assertEquals(1, bid.getIntExtra("borrowType", 0));

        // iv_yxb starts no screen: it switches the main pager to page 1, and the 500 ms run lets
        // the switch take effect before the pager is read.
        main.findViewById(R.id.iv_yxb).performClick();
        app.run(500);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());
    }

    @Test
    public void loggedOutEntriesLeadToRegisterAndLogin() {
        // No user id is set, so the sign request must never be sent, and the entries lead to
        // registration or login instead of their logged-in targets.
        MainActivity main = openMain();
        assertNull(app.backend.last("/userSign/sendJfandTicketByUserSign.mxd"));
        // When logged out, the left top-bar entry is the text view tv_topbar_left rather than the
        // sign icon, and it opens registration.
        main.findViewById(R.id.tv_topbar_left).performClick();
        assertEquals(AppRegistActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.iv_yqhy).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void updateCheckPromptsAndDeclineGoesOnToTheNotice() {
        // update "1" with isForceUpdate "0" should raise the update dialog; remindDetails becomes
        // its tv_info text, and the right button reads "立即升级".
        app.backend.answer("/appVersionMsg/updateMsg.mxd", "{\"result\":\"1\",\"data\":{\"update\":\"1\",\"isForceUpdate\":\"0\","
                + "\"remindDetails\":\"新版本2.0\",\"downLoadUrl\":\"http://127.0.0.1/app.apk\"}}");
        // A failed recommendation answer (result "0") should leave the newcomer block layout_xsb
        // hidden (GONE).
        app.backend.answer("/borrowHomePage/findHomePageRecommand.mxd", "{\"result\":\"0\",\"errorMsg\":\"系统繁忙\"}");
        MainActivity main = openMain();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本2.0", ((TextView) update.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("立即升级", ((TextView) update.findViewById(R.id.btn_right)).getText().toString());
        // While the update dialog is up, the notice request has not been sent; only declining with
        // btn_left lets it go out, with noticeType "1".
        assertNull(app.backend.last("/app/mobileNotice/findNoticeByType.mxd"));
        assertEquals(View.GONE, main.findViewById(R.id.layout_xsb).getVisibility());

        update.findViewById(R.id.btn_left).performClick();
        app.run(1000);
        assertEquals("1", app.backend.last("/app/mobileNotice/findNoticeByType.mxd").fields.get("noticeType"));
        // After declining, the latest dialog must be a different one from the update dialog.
        assertTrue(ShadowDialog.getLatestDialog() != update);
    }
}

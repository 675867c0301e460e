/*
 * Robolectric tests for the older web page screen, driven by the "type" and "url" intent extras.
 * Links are pushed straight into the WebView's client with shouldOverrideUrlLoading. The test then
 * reads either the next started activity or the last loaded URL to see how each mutualapp value
 * was routed. Backend answers for the auth and sign-in calls are swapped between steps, so each
 * check sees only the answer set just before its link.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older H5 page: it loads the page, signs the app's own pages, and opens native screens for mutualapp links. */
@RunWith(RobolectricTestRunner.class)
public class Action_WebkitTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Wraps data in the success envelope: result "1" and an empty errorMsg.
     */
    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    private Action_Webkit open(int type, String url) {
        return app.open(Action_Webkit.class, new Intent().putExtra("type", type).putExtra("url", url));
    }

    private static WebView web(Action_Webkit page) {
        return (WebView) page.findViewById(R.id.action_webkit);
    }

    /** The page follows a link; returns the screen it started, or null. */
    private String follow(Action_Webkit page, String url) {
        // Calls the client as the page would on navigation; AccountScreens.next then reports the
        // screen that was started.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
        return AccountScreens.next(app, page);
    }

    @Test
    public void loadsPagesAndOpensNativeScreens() {
        Action_Webkit page = open(1, "http://h/act.html");
        assertEquals("http://h/act.html", shadowOf(web(page)).getLastLoadedUrl());
        // A page on the app's own host, opened with type 0, gets userId, timestamp and sign
        // appended as query parameters. The external page opened with type 1 loads unchanged.
        String own = shadowOf(web(open(0, "http://m.mibevia.com/a.html"))).getLastLoadedUrl();
        assertTrue(own, own.startsWith("http://m.mibevia.com/a.html?userId=u1&timestamp=") && own.contains("&sign="));

        assertEquals("LoginActivity", follow(page, "http://h/x?mutualapp=login"));
        assertEquals("AppRegisterActivity", follow(page, "http://h/x?mutualapp=register"));
        // For a bid link, the bid_id query value 12 becomes the int extra borrowId.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/x?mutualapp=bid&bid_id=12");
        Intent bid = shadowOf(page).getNextStartedActivity();
        assertEquals(FinanceDetailActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(12, bid.getIntExtra("borrowId", 0));
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/x?mutualapp=channel&channel=2");
        // channel=2 arrives as index 1 in the started activity.
        assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("index", -1));
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/x?mutualapp=mall");
        assertEquals("1", shadowOf(page).getNextStartedActivity().getStringExtra("from"));
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/x?mutualapp=product&product_id=66");
        assertEquals("66", shadowOf(page).getNextStartedActivity().getStringExtra("eventId"));
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/x?mutualapp=fund");
        // A fund link with no fund id shows a toast instead of starting a screen.
        assertEquals("后台没有配置基金id", ShadowToast.getTextOfLatestToast());
        // A link with no mutualapp parameter loads in the same WebView.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/next.html");
        assertEquals("http://h/next.html", shadowOf(web(page)).getLastLoadedUrl());

        // Opening the screen directly on a mutualapp URL makes it finish at once.
        assertTrue(open(1, "http://h/x?mutualapp=login").isFinishing());
    }

    @Test
    public void inviteAndSignInAskTheServer() {
        Action_Webkit page = open(1, "http://h/act.html");
        // With findAuth status "9", the invite link goes through to the invite screen. With status
        // "0", it shows a dialog asking the user to verify.
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
        assertEquals("SnsInviteFriendsActivity", follow(page, "http://h/x?mutualapp=invite"));
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"0\"}"));
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/x?mutualapp=invite");
        until(app, LoginSteps::dialogShown);
        assertTrue(LoginSteps.dialog().contains("立即认证"));

        // The sign-in link first posts to the sign endpoint with status "1", then opens the sign
        // screen.
        app.backend.answer("/userSign/sendJfandTicketByUserSign.mxd", ok("{\"result\":1,\"sign\":1,\"todaySendJf\":\"5\"}"));
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://h/x?mutualapp=sign_in");
        Intent sign = AccountScreens.nextIntent(app, page);
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("1", app.backend.last("/userSign/sendJfandTicketByUserSign.mxd").fields.get("status"));
    }

    @Test
    public void serviceCentrePageOffersTheHotline() {
        // Type 4 shows the right top-bar button; tapping it opens a dialog containing the hotline
        // number.
        Action_Webkit page = open(4, "http://h/help.html");
        assertEquals(View.VISIBLE, page.rightButton.getVisibility());
        page.rightButton.performClick();
        assertTrue(LoginSteps.dialog().contains("400-000-0000"));
    }
}

/*
 * Tapping the agreement on the registration screen fetches a rule with borrowType "7" and opens
 * the agreement page screen. That screen shows a title and loads the rule's HTML into its WebView.
 * The test checks the request field, the title text and the data and MIME type handed to the
 * WebView.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.PageDriver;
import com.mibevia.reactive.activity.AppRegistActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GetDealWebkitActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = PageDriver.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void registrationShowsItsAgreementFromHtml() throws Exception {
        // Gson serialises the String itself, so the stubbed body is a quoted JSON string wrapping
        // the response document. The screen still pulls ruleContent out of it.
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", new Gson().toJson(
                "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"ruleContent\":\"<p>第一条 服务</p>\"}}"));
        AppRegistActivity register = app.open(AppRegistActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppRegistActivity.class));
        register.findViewById(R.id.tv_agreement).performClick();
        // The fetch runs before the next screen starts, so the test waits for a queued intent.
        // Peeking leaves it in place for app.next to take.
        PageDriver.until(app, () -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("7", app.backend.last("/app/borrowRule/findBorrowRule.mxd").fields.get("borrowType"));
        GetDealWebkitActivity deal = (GetDealWebkitActivity) app.next(register);
        assertTrue(AppDriver.texts(deal).contains("示例平台网站服务协议"));
        ShadowWebView.LoadData page = shadowOf((WebView) deal.findViewById(R.id.recharge_webkit_id)).getLastLoadData();
        // The HTML reaches the WebView unchanged, as UTF-8 text/html.
        assertEquals("<p>第一条 服务</p>", page.data);
        assertEquals("text/html;charset=UTF-8", page.mimeType);
    }
}

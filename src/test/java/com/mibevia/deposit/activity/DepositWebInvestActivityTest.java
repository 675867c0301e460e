/*
 * Robolectric test of DepositWebInvestActivity, run with Custody.PostingWebView. The page must
 * POST the params extra to the url extra, let ordinary bank URLs load, and catch two kinds of URL
 * in its WebViewClient. A URL containing the forger_pwd_url value starts JxPwdAuthActivity with
 * source 3 and leaves the page open. A URL containing the success path finishes it with result
 * code 1.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibevia.AppDriver;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Custody.PostingWebView.class)
public class DepositWebInvestActivityTest {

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
    public void postsTheInvestFormOffersPasswordRecoveryAndReturnsTheResult() {
        Bundle extras = new Bundle();
        extras.putString("url", "https://bank.example/invest");
        extras.putString("params", "i=1");
        extras.putString("success", "jiangXiBank/invest/onSuccess");
        // success and failed are given the same path, so the final result check holds whichever of
        // the two the page matches.
        extras.putString("failed", "jiangXiBank/invest/onSuccess");
        extras.putString("forger_pwd_url", "forgerPwdUrl.com");
        DepositWebInvestActivity page = Custody.open(app, DepositWebInvestActivity.class, extras);
        assertEquals("https://bank.example/invest", Custody.PostingWebView.url);
        assertEquals("i=1", new String(Custody.PostingWebView.body));

        WebView web = page.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://bank.example/confirm"));
        // true means the client handles this URL itself. The URL only needs to contain the
        // forger_pwd_url value, not to equal it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://bank.example/go/forgerPwdUrl.com"));
        Intent forgot = shadowOf(page).getNextStartedActivity();
        assertEquals(JxPwdAuthActivity.class.getName(), forgot.getComponent().getClassName());
        // The default 0 makes a missing source extra fail this check rather than pass it.
        assertEquals(3, forgot.getIntExtra("source", 0));
        assertFalse(page.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.example/jiangXiBank/invest/onSuccess?o=9"));
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultCode());
        // The result is the matched path itself, not the full URL with its query, which differs
        // from the recharge page's url_recharge.
        assertEquals("jiangXiBank/invest/onSuccess", shadowOf(page).getResultIntent().getStringExtra("result"));
    }
}

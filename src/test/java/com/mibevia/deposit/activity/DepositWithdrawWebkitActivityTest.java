/*
 * Checks that the bank web page posts the given params as its body to the data URL and intercepts
 * two kinds of navigation. A URL containing the FORGERPWD_URL value opens JxPwdAuthActivity and
 * leaves the page open. A withdraw callback URL ends the page with result code 2 and the full URL.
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
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The PostingWebView shadow records the URL and body of the page's POST in static fields, which
 * the test reads right after the page opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Custody.PostingWebView.class)
public class DepositWithdrawWebkitActivityTest {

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
    public void postsTheWithdrawFormOffersPasswordRecoveryAndReturnsTheCallback() {
        Bundle extras = new Bundle();
        extras.putSerializable("data", new WebViewData("https://bank.example/withdraw"));
        extras.putString("params", "w=1");
        extras.putString("FORGERPWD_URL", "forgerPwdUrl.com");
        DepositWithdrawWebkitActivity page = Custody.open(app, DepositWithdrawWebkitActivity.class, extras);
        assertEquals("https://bank.example/withdraw", Custody.PostingWebView.url);
        assertEquals("w=1", new String(Custody.PostingWebView.body));

        WebView web = page.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The jump URL only contains "forgerPwdUrl.com" inside its query. Matching is by
        // containment, and returning true means the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://bank.example/jump?to=forgerPwdUrl.com"));
        Intent forgot = shadowOf(page).getNextStartedActivity();
        assertEquals(JxPwdAuthActivity.class.getName(), forgot.getComponent().getClassName());
        // Source 3 tells the password screen where it was opened from. The bank page must stay
        // open underneath it.
        assertEquals(3, forgot.getIntExtra("source", 0));
        assertFalse(page.isFinishing());

        // The query string "?s=1" is kept in url_withdraw, so the whole callback URL is returned
        // with result code 2.
        client.shouldOverrideUrlLoading(web, "https://m.example/jiangXiBank/withdraw/callBack?s=1");
        assertTrue(page.isFinishing());
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("https://m.example/jiangXiBank/withdraw/callBack?s=1", shadowOf(page).getResultIntent().getStringExtra("url_withdraw"));
    }
}

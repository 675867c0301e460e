/*
 * Robolectric test of DepositRechargeWebkitActivity, run with Custody.PostingWebView so that the
 * page's POST can be read back. The page must POST the params extra to the URL of the WebViewData
 * extra and leave ordinary bank URLs to the WebView. On a URL containing rechargeSuccessCallBack
 * it must finish with result code 1 and the full URL as url_recharge, which is the result
 * DepositRechargeManageActivity consumes.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.mibevia.AppDriver;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Custody.PostingWebView.class)
public class DepositRechargeWebkitActivityTest {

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
    public void postsTheTopUpFormAndReturnsTheBanksCallback() {
        Bundle extras = new Bundle();
        extras.putSerializable("data", new WebViewData("https://bank.example/recharge"));
        extras.putString("params", "x=1&y=2");
        DepositRechargeWebkitActivity page = Custody.open(app, DepositRechargeWebkitActivity.class, extras);
        assertEquals("https://bank.example/recharge", Custody.PostingWebView.url);
        // The recorded body is raw bytes, decoded here with the default charset, which is enough
        // for the ASCII params.
        assertEquals("x=1&y=2", new String(Custody.PostingWebView.body));
        assertTrue(AppDriver.texts(page).contains("充值"));

        WebView web = page.webView;
        // false means the client lets the WebView load the URL itself, so the page stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://bank.example/sms"));
        assertFalse(page.isFinishing());
        // Only the finishing and the result are checked for the callback URL, not the value this
        // call returns.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.example/rechargeSuccessCallBack?r=0");
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals("https://m.example/rechargeSuccessCallBack?r=0", shadowOf(page).getResultIntent().getStringExtra("url_recharge"));
    }
}

/*
 * Robolectric tests of DepositWebSetPasswordActivity, the bank password page that
 * DepositOpenUpActivity starts, run with Custody.PostingWebView. setUp opens it with the same four
 * extras the opening test expects. The page must POST params to url and let other bank URLs load.
 * A URL containing either the success or the failed path closes the page with that path as its
 * result.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Custody.PostingWebView.class)
public class DepositWebSetPasswordActivityTest {

    private AppDriver app;
    private DepositWebSetPasswordActivity page;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        Bundle extras = new Bundle();
        extras.putString("url", "https://bank.example/pwd");
        extras.putString("params", "a=1&b=2");
        extras.putString("success", "pwd/ok");
        extras.putString("failed", "pwd/fail");
        page = Custody.open(app, DepositWebSetPasswordActivity.class, extras);
        // The web view is found by its layout id rather than a field, and the shadow exposes the
        // WebViewClient the page set on it.
        web = (WebView) page.findViewById(R.id.action_webkit);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void postsTheBankFormAndReturnsWhenTheBankSendsTheUserBack() {
        assertEquals("https://bank.example/pwd", Custody.PostingWebView.url);
        assertEquals("a=1&b=2", new String(Custody.PostingWebView.body));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://bank.example/step2"));
        assertFalse(page.isFinishing());
        // The returned URL only has to contain "pwd/ok"; the query string after it is ignored, and
        // the result carries the path alone.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.example/pwd/ok?code=0"));
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals("pwd/ok", shadowOf(page).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aFailedReturnAlsoClosesThePageWithTheFailedUrl() {
        // The failed path closes the page in the same way; only the result extra is checked here,
        // not the result code.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.example/pwd/fail"));
        assertEquals("pwd/fail", shadowOf(page).getResultIntent().getStringExtra("result"));
    }
}

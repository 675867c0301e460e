/*
 * Hosts LoanHomeFragment in a bare FragmentActivity and checks that the loan-config answer decides
 * both what its WebView loads and where the title bar's help action goes. With result 1, the home
 * URL is loaded carrying a userId query parameter, and the help URL opens in WebViewActivity. With
 * result 0, neither happens.
 */
package com.mibevia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.mibevia.AppDriver;
import com.mibevia.app.PageDriver;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.bean.WebViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app creates the loan home page: a bare FragmentActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class LoanHomeFragmentTest {
    private static final String CONFIG = "/ln/system/getLoanSysConfig.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = PageDriver.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * commitNow attaches the fragment synchronously, so webView and titleBar2 can be used as soon
     * as this returns.
     */
    private LoanHomeFragment open() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        LoanHomeFragment page = new LoanHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void loadsTheConfiguredLoanPageAndItsHelpPage() {
        MinxinApplication.getInstance().setUserId("7");
        // After JSON decoding, the home URL ends in a backslash followed by n. The assertions
        // below require those two characters to be absent from the loaded path.
        app.backend.answer(CONFIG, "{\"result\":\"1\",\"data\":{\"homePageH5Url\":\"https://m.mibevia.com/loan\\\\n\",\"helpPageH5Url\":\"https://m.mibevia.com/help\"}}");
        LoanHomeFragment page = open();
        PageDriver.until(app, () -> shadowOf(page.webView).getLastLoadedUrl() != null);
        assertTrue(AppDriver.texts(page.getActivity()).contains("我要借款"));
        Uri loaded = Uri.parse(shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("/loan", loaded.getPath());
        assertEquals("7", loaded.getQueryParameter("userId"));

        // The help action is the first child of the title bar's third child.
        ViewGroup actions = (ViewGroup) page.titleBar2.getChildAt(2);
        actions.getChildAt(0).performClick();
        PageDriver.until(app, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://m.mibevia.com/help", ((WebViewData) help.getSerializableExtra("data")).url);
    }

    @Test
    public void aRefusedConfigOpensNothing() {
        // This answer carries no data block, only result 0 and errorMsg x.
        app.backend.answer(CONFIG, "{\"result\":\"0\",\"errorMsg\":\"x\"}");
        LoanHomeFragment page = open();
        PageDriver.until(app, () -> app.backend.requests().size() > 0);
        ((ViewGroup) page.titleBar2.getChildAt(2)).getChildAt(0).performClick();
        // The help click sends a second config request. The 300 run then gives any navigation time
        // to happen before the null checks.
        PageDriver.until(app, () -> app.backend.requests().size() > 1);
        app.run(300);
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Opens MainActivity, switches to the shopping tab and lets it settle. It then checks the
 * home-link request and that the fragment's WebView loaded the URL from the answer. Link clicks
 * are simulated by passing URLs straight to the WebView's client through click, and the test
 * checks which screen each mutualapp value starts and with which extras.
 */
package com.mibevia.app.fragment;

import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;
import com.mibevia.app.activity.GoodsInfoActivity;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.activity.ScoreListActivity;
import com.mibevia.app.activity.SmallCreditBigShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points-shop tab: the shop's H5 home page, whose links open the shop screens. */
@RunWith(RobolectricTestRunner.class)
public class ScoreShoppingHomeFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        // The first element of the data array is the page URL the tab is expected to load into its
        // WebView.
        app.backend.answer("/borrowApp/findPageHomeLink.mxd", "{\"result\":\"1\",\"data\":[\"http://127.0.0.1/shop.html\"]}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void tabLoadsShopPageAndItsLinksOpenShopScreens() {
        MainActivity main = open(app, MainActivity.class, new Intent());
        main.findViewById(R.id.iv_nav_shopping).performClick();
        settle(app);
        // The shop tab asks for its home link with type "2".
        assertEquals("2", app.backend.last("/borrowApp/findPageHomeLink.mxd").fields.get("type"));
        WebView web = null;
        // Finds the shop fragment among those attached to the main screen and takes its WebView.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScoreShoppingHomeFragment) {
                web = ((ScoreShoppingHomeFragment) f).webView;
            }
        }
        assertEquals("http://127.0.0.1/shop.html", shadowOf(web).getLastLoadedUrl());

        // mutualapp=mall opens the mall screen with from "1" and the title shown here.
        Intent next = click(main, web, "http://127.0.0.1/shop.html?mutualapp=mall");
        assertEquals(SmallCreditBigShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("from"));
        assertEquals("小积分 大商城", next.getStringExtra("title"));

        // mutualapp=product passes product_id on as the string extra eventId, so 42 arrives as
        // "42".
        next = click(main, web, "http://127.0.0.1/shop.html?mutualapp=product&product_id=42");
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("eventId"));

        // mutualapp=channel with channel=2 must arrive as index 1, one less than the channel
        // number.
        next = click(main, web, "http://127.0.0.1/shop.html?mutualapp=channel&channel=2");
        assertEquals(ScoreListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index", -1));
    }

    /**
     * Calls the client's shouldOverrideUrlLoading directly, as a tapped link would, and ignores
     * its return value; it then takes the next activity started from main, or null if none was
     * started.
     */
    private Intent click(MainActivity main, WebView web, String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return shadowOf(main).getNextStartedActivity();
    }
}

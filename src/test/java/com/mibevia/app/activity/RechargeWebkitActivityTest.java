/*
 * Opens the bank page twice. With no url extra, the page must show a toast and stay open. With an
 * address that has no query string, it must open without any toast.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.mibevia.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bank's payment page of a top-up, opened without the pay address it needs. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWebkitActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void payAddressMissingOrWithoutQuery() {
        RechargeWebkitActivity page = app.open(RechargeWebkitActivity.class, new Intent());
        assertEquals("没有获取到支付信息", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Reset so the null check sees only toasts from the second open.
        ShadowToast.reset();
        page = app.open(RechargeWebkitActivity.class, new Intent().putExtra("url", "http://127.0.0.1:9/pay"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}

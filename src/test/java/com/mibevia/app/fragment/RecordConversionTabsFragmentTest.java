/*
 * Hosts the exchange-records panel in a bare FragmentActivity and switches between its goods and
 * coupon tabs. Both tabs post to the same order list path and differ only in the orderType field:
 * "1" for goods and "0" for coupons. The test checks the fragment under each tab tag, that field,
 * and the label colours, polling with until because requests arrive asynchronously.
 */
package com.mibevia.app.fragment;

import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older exchange-records panel (nothing hosts it: a bare FragmentActivity does): goods and coupon orders. */
@RunWith(RobolectricTestRunner.class)
public class RecordConversionTabsFragmentTest {
    /**
     * Shared by both tabs, so each check reads the orderType of the latest request to this path.
     */
    private static final String ORDERS = "/jfOrder/findJfOrderVoList.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void switchesBetweenGoodsAndCouponOrders() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the panel synchronously, so the fragment tagged tab_one can be found
        // right after the run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecordConversionTabsFragment()).commitNow();
        app.run(300);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("tab_one") instanceof EntityConversionFragment);
        until(app, () -> app.backend.last(ORDERS) != null);
        // The goods tab asks for orderType "1".
        assertEquals("1", app.backend.last(ORDERS).fields.get("orderType"));

        host.findViewById(R.id.rl_tab_two).performClick();
        app.run(300);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("tab_two") instanceof CouponConversionFragment);
        // Waits for a later request with orderType "0"; checking only for a non-null request would
        // already pass on the goods tab's earlier one.
        until(app, () -> "0".equals(app.backend.last(ORDERS).fields.get("orderType")));
        // The selected tab's label turns white while the other goes black.
        assertEquals(host.getResources().getColor(R.color.white), ((TextView) host.findViewById(R.id.tv_tab_two)).getCurrentTextColor());
        assertEquals(host.getResources().getColor(R.color.black), ((TextView) host.findViewById(R.id.tv_tab_one)).getCurrentTextColor());
    }
}

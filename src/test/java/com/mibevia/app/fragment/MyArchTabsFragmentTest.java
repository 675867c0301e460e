/*
 * Hosts the coupon panel fragment in a bare FragmentActivity and clicks through its three tabs.
 * After each click it checks which fragment sits under the tags tab_one to tab_three, that the
 * coupon list request was sent, and the tab text colours. Requests arrive asynchronously, so until
 * polls the driver until the expected request is recorded.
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

/** The older my-coupons panel (nothing hosts it: a bare FragmentActivity does): unused, used and expired tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyArchTabsFragmentTest {
    /**
     * Driver from AccountScreens, new for each test and stopped in tearDown.
     */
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
    public void switchesBetweenTheThreeCouponLists() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its first tab and views exist before
        // the 300 ms run and the lookups by tag.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyArchTabsFragment()).commitNow();
        app.run(300);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("tab_one") instanceof UnUsedArchFragment);
        // Polls until the first tab's coupon request is recorded; the selected tab's label is
        // expected in white.
        until(app, () -> app.backend.last("/couponTicket/findAllCouponTicketNew.mxd") != null);
        assertEquals(host.getResources().getColor(R.color.white), ((TextView) host.findViewById(R.id.tv_tab_one)).getCurrentTextColor());

        host.findViewById(R.id.rl_tab_two).performClick();
        app.run(300);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("tab_two") instanceof UsedArchFragment);
        // Switching to tab two must send a new coupon request with status "2"; tab one's label
        // then turns blue_my_arch because it is no longer selected.
        until(app, () -> "2".equals(app.backend.last("/couponTicket/findAllCouponTicketNew.mxd").fields.get("status")));
        assertEquals(host.getResources().getColor(R.color.blue_my_arch), ((TextView) host.findViewById(R.id.tv_tab_one)).getCurrentTextColor());

        host.findViewById(R.id.rl_tab_three).performClick();
        app.run(300);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("tab_three") instanceof ExpireArchFragment);
        // For the third tab only the fragment type and its white label are checked; its request is
        // not.
        assertEquals(host.getResources().getColor(R.color.white), ((TextView) host.findViewById(R.id.tv_tab_three)).getCurrentTextColor());
    }
}

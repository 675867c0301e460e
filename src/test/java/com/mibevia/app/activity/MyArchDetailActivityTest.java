/*
 * A Robolectric test builds a rate coupon by hand, passes it in the couponInfo extra, and checks
 * how the detail screen shows it. An amount of 0.125 appears as 12.5%, and tv_coupons_1 is hidden
 * for type "2". PeriodType 1 with period 30 gives the bare 30天, without the longer text the list
 * uses. The pipe in the scope becomes a space.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.beans.response.FindAllCouponTicketResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyArchDetailActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void rateCouponShowsItsPercentAndDays() {
        FindAllCouponTicketResp.Data.CouponInfo coupon = new FindAllCouponTicketResp.Data.CouponInfo();
        coupon.type = "2";
        coupon.amount = 0.125;
        coupon.investAmountString = "任意金额";
        coupon.periodType = "1";
        coupon.borrowPeriod = "30";
        coupon.borrowTypeName = "散标|无忧计划";
        coupon.actionDesc = "签到奖励";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyArchDetailActivity.class).putExtra("couponInfo", coupon);
        MyArchDetailActivity screen = app.open(MyArchDetailActivity.class, intent);
        assertEquals("12.5%", text(screen, R.id.tv_amount));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_coupons_1).getVisibility());
        assertEquals("任意金额", text(screen, R.id.tv_investment_amount));
        assertEquals("30天", text(screen, R.id.tv_investment_horizon));
        assertEquals("散标 无忧计划", text(screen, R.id.tv_scope_application));
        assertEquals("签到奖励", text(screen, R.id.tv_arch_stem_from));
    }
}

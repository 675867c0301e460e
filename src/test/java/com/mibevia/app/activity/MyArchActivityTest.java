/*
 * Robolectric tests of the coupon screen, where each coupon request gets the canned list from
 * setUp unless a test replaces it first. Opening the screen requests cash coupons (type 1) and
 * rate coupons (type 2) separately, and their rows render amounts, thresholds, periods, scopes and
 * dates. Further tests switch to the used and expired tabs, open a coupon's detail screen from a
 * row, and cover an empty list, an error answer and a body that is not JSON. Each open and tap is
 * followed by settle so answers are applied before the assertions.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.settle;
import static com.mibevia.app.AccountScreens.started;
import static com.mibevia.app.AccountScreens.text;
import static com.mibevia.app.AccountScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyArchActivityTest {
    /**
     * The one endpoint that both sections and all three tabs call, each with different fields.
     */
    static final String COUPONS = "/couponTicket/findAllCouponTicketNew.mxd";
    /**
     * Epoch milliseconds used as start, end and use time. Expected dates are built with
     * DateFormatUtils rather than fixed strings, so they follow that helper's format.
     */
    static final long START = 1714000000000L, END = 1719000000000L;
    AppDriver app;
    MyArchActivity screen;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // A totalCount of 3 with only two coupons listed keeps the cash section's load-more label
        // visible. The first coupon is cash with periodType "0", and the second is a rate coupon
        // with periodType "1". Both scopes contain a pipe.
        app.backend.answer(COUPONS, "{\"result\":\"1\",\"data\":{\"totalCount\":3,\"list\":["
                + "{\"type\":\"1\",\"amount\":50.8,\"investmentAmount\":\"1000\",\"periodType\":\"0\",\"borrowPeriod\":\"3\","
                + "\"borrowTypeName\":\"新手标|无忧计划\",\"actionDesc\":\"注册奖励\",\"startTime\":" + START + ",\"endTime\":" + END + ",\"useTime\":" + END + "},"
                + "{\"type\":\"2\",\"amount\":0.02,\"investAmountString\":\"任意金额\",\"periodType\":\"1\",\"borrowPeriod\":\"30\","
                + "\"borrowTypeName\":\"散标\",\"startTime\":" + START + ",\"endTime\":" + END + ",\"useTime\":" + END + "}]}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    void open() {
        screen = app.open(MyArchActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyArchActivity.class));
        settle(app);
    }

    /**
     * Walks the request log from newest to oldest and returns the fields of the first coupon
     * request with the given type. The loop stops only on a match, so a matching request must
     * already exist.
     */
    Map<String, String> sent(String type) {
        for (int i = app.backend.requests().size() - 1; ; i--) {
            Map<String, String> fields = app.backend.requests().get(i).fields;
            if (COUPONS.equals(app.backend.requests().get(i).path) && type.equals(fields.get("type"))) {
                return fields;
            }
        }
    }

    void tap(int id) {
        screen.findViewById(id).performClick();
        settle(app);
    }

    @Test
    public void unusedCouponsByKindWithTheirDetail() {
        open();
        // The opening requests ask for two cash coupons and for rate coupons with status 1, for
        // user u1.
        assertEquals("2", sent("1").get("pageSize"));
        assertEquals("1", sent("2").get("status"));
        assertEquals("u1", sent("2").get("userId"));
        // In the cash row, 50.8 shows as 50, and periodType 0 with period 3 gives a months text.
        // The pipe in the scope becomes a space. In the rate row, 0.02 shows as 2%, and periodType
        // 1 with period 30 gives a days text. Both rows join the formatted start and end dates.
        String dates = DateFormatUtils.format(START) + "至" + DateFormatUtils.format(END);
        assertEquals("￥\n50\n1000元以上\n3个月及以上\n新手标 无忧计划\n" + dates + "\n", texts(screen.findViewById(R.id.ll_cash_coupon)));
        assertEquals("2%\n任意金额\n30天及以上\n散标\n" + dates + "\n", texts(screen.findViewById(R.id.ll_plus_interest_coupon)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cash_coupon_load).getVisibility());
        // Load more re-requests cash coupons with pageSize 10 from pageNo 1.
        tap(R.id.tv_cash_coupon_load);
        assertEquals("10", sent("1").get("pageSize"));
        assertEquals("1", sent("1").get("pageNo"));

        ((ViewGroup) screen.findViewById(R.id.ll_cash_coupon)).getChildAt(0).performClick();
        // The first cash row starts the detail screen, and that intent is opened for real. The
        // detail screen formats dates with formatDate, while the list uses format.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        MyArchDetailActivity shown = app.open(MyArchDetailActivity.class, detail);
        assertEquals("50", text(shown, R.id.tv_amount));
        assertEquals("1000元以上", text(shown, R.id.tv_investment_amount));
        assertEquals("3个月及以上", text(shown, R.id.tv_investment_horizon));
        assertEquals(DateFormatUtils.formatDate(START) + "至" + DateFormatUtils.formatDate(END), text(shown, R.id.tv_remaining_days));
        assertEquals("新手标 无忧计划", text(shown, R.id.tv_scope_application));
        assertEquals("注册奖励", text(shown, R.id.tv_arch_stem_from));

        // The top-bar right action starts ExchangeCodeActivity.
        screen.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("ExchangeCodeActivity", started(screen));
    }

    @Test
    public void usedAndExpiredCouponLists() {
        open();
        // The second tab requests status 2 with type 0, covering both kinds. Used rows add a
        // use-time label followed by formatDate of useTime.
        tap(R.id.rb_tab_two);
        assertEquals("2", app.backend.last(COUPONS).fields.get("status"));
        assertEquals("0", app.backend.last(COUPONS).fields.get("type"));
        String used = rows((ListView) screen.findViewById(R.id.my_arch_container_listview));
        assertTrue(used, used.contains("￥\n50\n1000元以上\n3个月及以上\n新手标 无忧计划\n使用时间：\n" + DateFormatUtils.formatDate(END)));
        assertTrue(used, used.contains("2%\n任意金额\n30天及以上\n散标"));
        // The third tab requests status 3, and expired rows show the end date after the scope.
        tap(R.id.rb_tab_three);
        assertEquals("3", app.backend.last(COUPONS).fields.get("status"));
        assertTrue(rows((ListView) screen.findViewById(R.id.my_arch_container_listview)).contains("新手标 无忧计划\n" + DateFormatUtils.formatDate(END)));
    }

    @Test
    public void noCouponsErrorsAndFailures() {
        // With totalCount 0 and an empty list, no_data shows and ll_unUser_arch is hidden. The
        // used tab gets the same answer and also shows no_data.
        app.backend.answer(COUPONS, "{\"result\":\"1\",\"data\":{\"totalCount\":0,\"list\":[]}}");
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_unUser_arch).getVisibility());
        tap(R.id.rb_tab_two);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
        // Each answer is set before the tab tap so that tab's request receives it. Result "0"
        // shows errorMsg as a toast, and a body that is not JSON shows the network failure toast.
        app.backend.answer(COUPONS, "{\"result\":\"0\",\"errorMsg\":\"查询失败\"}");
        tap(R.id.rb_tab_three);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        app.backend.answer(COUPONS, "Bad Gateway");
        tap(R.id.rb_tab_one);
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}

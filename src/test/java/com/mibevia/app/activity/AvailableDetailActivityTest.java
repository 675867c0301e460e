/*
 * Tests the available-balance bill screen, which loads pages of account-log entries and groups
 * them under month headers. Helpers build the server JSON: at() gives a local-noon timestamp,
 * row() gives one income entry, and page() gives a result page whose nowTime is fixed at
 * 2024-05-20 so that month labels come out the same on every run. open() passes isMXD, which picks
 * the endpoint: 1 reaches the legacy path and 2 reaches /app/userAccountLog. The screen settles
 * before each assertion.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.settle;
import static com.mibevia.app.AccountScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AvailableDetailActivityTest {
    static final String LEGACY = "/accountLog/findAppAccountLog.mxd";
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    static long at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months start at zero, hence month - 1. Noon makes every entry show as 12:00, so
        // at(2024, 5, 15) is displayed as "05-15 12:00".
        c.set(year, month - 1, day, 12, 0, 0);
        return c.getTimeInMillis();
    }

    static String row(String title, String amount, long time) {
        return "{\"title\":\"" + title + "\",\"amount\":\"" + amount + "\",\"incomeSign\":true,\"createTime\":" + time + "}";
    }

    static String page(int totalRow, String... rows) {
        // With now at 2024-05-20, May entries fall under "本月", other 2024 months get headers such
        // as "3月", and 2023 entries get "2023年12月" and a full date.
        return "{\"result\":\"1\",\"data\":{\"nowTime\":" + at(2024, 5, 20) + ",\"totalRow\":" + totalRow
                + ",\"availableAmount\":\"300.00\",\"monthInvestAmount\":\"1000.00\",\"list\":[" + String.join(",", rows) + "]}}";
    }

    AvailableDetailActivity open(int isMXD) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvailableDetailActivity.class);
        intent.putExtra("isMXD", isMXD);
        AvailableDetailActivity screen = app.open(AvailableDetailActivity.class, intent);
        settle(app);
        return screen;
    }

    @Test
    public void showsTheBillByMonthAndLoadsMore() {
        app.backend.answer(LEGACY, page(4, row("充值", "+100.00", at(2024, 5, 15)), row("投资", "-50.00", at(2024, 3, 10))));
        AvailableDetailActivity screen = open(1);
        // The first request asks for page 1 on behalf of the user set up by
        // AccountScreens.driver().
        assertEquals("1", app.backend.last(LEGACY).fields.get("pageNo"));
        assertEquals("u1", app.backend.last(LEGACY).fields.get("userId"));
        assertEquals("300.00", text(screen, R.id.tv_detail_available_amount));
        assertEquals("1000.00", text(screen, R.id.tv_invest_amount_this_month));
        String shown = rows((ListView) screen.findViewById(R.id.lv_available_amount_detail));
        assertTrue(shown, shown.contains("本月\n充值\n05-15 12:00\n+100.00\n3月\n投资\n03-10 12:00\n-50.00"));

        app.backend.answer(LEGACY, page(4, row("提现", "-20.00", at(2024, 3, 2)), row("回款", "+60.00", at(2023, 12, 9))));
        // Loading more requests page 2 and appends its rows. The March withdrawal follows the
        // earlier March entry directly, with no second "3月" header, so the header grouping carries
        // across pages.
        screen.onLoadMore(0);
        settle(app);
        assertEquals("2", app.backend.last(LEGACY).fields.get("pageNo"));
        shown = rows((ListView) screen.findViewById(R.id.lv_available_amount_detail));
        assertTrue(shown, shown.contains("-50.00\n提现\n03-02 12:00\n-20.00\n2023年12月\n回款\n2023-12-09 12:00\n+60.00"));
    }

    @Test
    public void custodyBillEmptyAndErrorAnswers() {
        // An empty list, page(0), shows the no-data view and hides the list.
        app.backend.answer("/app/userAccountLog/findAppAccountLog.mxd", page(0));
        AvailableDetailActivity screen = open(2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_available_nodata).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lv_available_amount_detail).getVisibility());
        // A result of "0" surfaces errorMsg as a toast.
        app.backend.answer(LEGACY, "{\"result\":\"0\",\"errorMsg\":\"账单查询失败\"}");
        open(1);
        assertEquals("账单查询失败", ShadowToast.getTextOfLatestToast());
    }
}

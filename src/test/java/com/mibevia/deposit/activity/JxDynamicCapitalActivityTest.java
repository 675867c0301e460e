/*
 * Drives the custody fund-log screen with fixed backend replies. Each test sets the reply for the
 * log path, opens the screen, and then checks both the request fields and the views. The paging
 * test answers the first load with 10 of 12 rows and the second with the last 2, tapping the
 * footer in between. The reply therefore has to be replaced before each load. The empty test
 * checks the empty view, then reopens the screen against a refusal to check its toast.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JxDynamicCapitalActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A page of the custody account's log: count rows of the given type, out of totalRow. */
    static String logs(int totalRow, int count, String type) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append("{\"accountLogType\":\"").append(type).append("\",\"amount\":\"500.00\",\"availableAmount\":1200.5}");
        }
        return Custody.ok("{\"totalRow\":" + totalRow + ",\"list\":[" + list + "]}");
    }

    /** Taps the list's "more" footer, as the user does at the end of the list. */
    static void loadMore(AppDriver app, ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is taken as the adapter's last position. Its view is built and clicked, then
        // run(1500) lets the request and reply settle before anything is asserted.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        app.run(1500);
    }

    @Test
    public void showsTheCustodyFundLogPageByPage() {
        // The reply must be in place before opening, because the screen asks for page 1 as it
        // opens; the next line checks that.
        Custody.answer(app, "/app/userAccountLog/findUserAccountLog.mxd", logs(12, 10, "充值"));
        JxDynamicCapitalActivity screen = Custody.open(app, JxDynamicCapitalActivity.class, null);
        assertEquals("1", app.backend.last("/app/userAccountLog/findUserAccountLog.mxd").fields.get("pageNo"));
        assertEquals("u7", app.backend.last("/app/userAccountLog/findUserAccountLog.mxd").fields.get("userId"));
        ListView list = (ListView) screen.findViewById(R.id.transaction_history_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        String texts = AppDriver.texts(screen);
        // The amount "500.00" shows as ￥500.00 and availableAmount 1200.5 as ￥1200.50, so the
        // screen prints the balance with two decimals.
        assertTrue(texts, texts.contains("资金动态") && texts.contains("充值") && texts.contains("￥500.00") && texts.contains("￥1200.50"));

        Custody.answer(app, "/app/userAccountLog/findUserAccountLog.mxd", logs(12, 2, "提现"));
        loadMore(app, list);
        assertEquals("2", app.backend.last("/app/userAccountLog/findUserAccountLog.mxd").fields.get("pageNo"));
        // After 10 rows plus 2 rows the list holds 12. The ListView adapter also counts header and
        // footer views, so those are added to the expected count.
        assertEquals(12 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void anEmptyLogShowsTheEmptyViewAndARefusalItsMessage() {
        // logs(0, 0, "") gives totalRow 0 and an empty list.
        Custody.answer(app, "/app/userAccountLog/findUserAccountLog.mxd", logs(0, 0, ""));
        JxDynamicCapitalActivity screen = Custody.open(app, JxDynamicCapitalActivity.class, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.transaction_history_listview).getVisibility());

        // This reply is raw JSON, not wrapped by Custody.ok. Its result "0" makes the screen toast
        // errorMsg.
        Custody.answer(app, "/app/userAccountLog/findUserAccountLog.mxd", "{\"result\":\"0\",\"errorMsg\":\"请先登录\"}");
        Custody.open(app, JxDynamicCapitalActivity.class, null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}

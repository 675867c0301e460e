/*
 * Drives the points-log screen under Robolectric against a scripted backend. Each test queues a
 * reply for the log endpoint and opens the screen through open(), which waits for pending work,
 * then checks the request fields and the rendered rows or toasts. page() builds the reply body,
 * and its row total decides when paging stops.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class IntegralDetailActivityTest {
    /**
     * Endpoint path, used both to script replies and to look up the requests the screen sent.
     */
    static final String LOG = "/jfLog/findJfLogOneMonth.mxd";
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Builds a reply holding one entry with a fixed "+10" value and timestamp. Passing 2 as
     * totalRow with one entry per page means two loads fill the list, and the test expects a third
     * load to be refused.
     */
    static String page(int totalRow, String title) {
        return "{\"result\":\"1\",\"data\":{\"totalRow\":" + totalRow + ",\"list\":[{\"title\":\"" + title
                + "\",\"integral\":\"+10\",\"createTime\":1700000000000}]}}";
    }

    /**
     * Starts the activity and then settles, so the first page request has already been sent and
     * answered when callers inspect it.
     */
    IntegralDetailActivity open() {
        IntegralDetailActivity screen = app.open(IntegralDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntegralDetailActivity.class));
        settle(app);
        return screen;
    }

    @Test
    public void listsThePointsLogPageByPage() {
        app.backend.answer(LOG, page(2, "每日签到"));
        IntegralDetailActivity screen = open();
        assertEquals("1", app.backend.last(LOG).fields.get("pageNo"));
        assertEquals("10", app.backend.last(LOG).fields.get("pageSize"));
        assertEquals("u1", app.backend.last(LOG).fields.get("userId"));
        ListView list = (ListView) screen.findViewById(R.id.lv_contact);
        assertTrue(rows(list).contains("每日签到\n" + DateFormatUtils.formatDateTime(1700000000000L) + "\n+10"));
        // The reply is swapped before loading more, so the second request gets a different title;
        // the row check then expects that title right after the first row's text.
        app.backend.answer(LOG, page(2, "投资奖励"));
        screen.onLoadMore(0);
        settle(app);
        assertEquals("2", app.backend.last(LOG).fields.get("pageNo"));
        assertTrue(rows(list).contains("每日签到\n" + DateFormatUtils.formatDateTime(1700000000000L) + "\n+10\n投资奖励"));
        // No settle is needed here. The refusal toast is expected at once, and the request count
        // of 2 below shows that no third request went out.
        screen.onLoadMore(0);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, app.backend.requests().stream().filter(r -> r.path.equals(LOG)).count());
    }

    @Test
    public void emptyLogAndFailure() {
        app.backend.answer(LOG, "{\"result\":\"1\",\"data\":{\"totalRow\":0,\"list\":[]}}");
        IntegralDetailActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
        // A body that is not JSON makes the refresh fail, which the screen reports with its
        // network toast.
        app.backend.answer(LOG, "Bad Gateway");
        screen.onRefresh(0);
        settle(app);
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}

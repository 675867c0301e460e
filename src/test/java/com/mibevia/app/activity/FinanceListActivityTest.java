/*
 * Drives the bid list screen against the stubbed LIST endpoint. page() builds the answers, and
 * open() starts the screen and runs it for 500 ms. pull() fakes a pull-down over one of three tab
 * positions, and that position picks the sort order. The tests check the fields sent (borrowType,
 * pageNo, userId, order), row counts after load-more and refresh, the intent to the bid detail
 * screen and the refusals shown.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.InvestApp;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FinanceListActivityTest {
    /**
     * One path is shared by the answer stubs and by lastList().
     */
    static final String LIST = "/borrowApp/findBorrowListPag.mxd";
    private AppDriver app;
    private FinanceListActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        app = InvestApp.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * total becomes totalCount. Each id becomes a row with userId "7", status 2 and
     * canInvestAmount "20000", which is shown as 20,000. A comma is added only before rows after
     * the first, so no ids gives an empty list.
     */
    static String page(int total, int... ids) {
        StringBuilder items = new StringBuilder();
        for (int id : ids) {
            items.append(items.length() == 0 ? "" : ",").append("{\"id\":").append(id).append(",\"userId\":\"7\",\"title\":\"优选标 YX")
                    .append(id).append("\",\"borrowType\":\"1\",\"annualRate\":12,\"loanPeriod\":6,\"loanPeriodType\":0,"
                            + "\"canInvestAmount\":\"20000\",\"investPercentInt\":30,\"status\":2}");
        }
        return "{\"result\":\"1\",\"data\":{\"totalCount\":" + total + ",\"list\":[" + items + "]}}";
    }

    private void open() {
        screen = app.open(FinanceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FinanceListActivity.class));
        // Running 500 ms lets the first load finish before the list view is read.
        app.run(500);
        list = (ListView) screen.findViewById(R.id.content_view);
    }

    private Map<String, String> lastList() {
        return app.backend.last(LIST).fields;
    }

    @Test
    public void listsBidsPagesSortsAndOpensABid() {
        app.backend.answer(LIST, page(3, 31, 32));
        open();
        // The first request asks for page "1" of borrowType "1".
        assertEquals("1", lastList().get("borrowType"));
        assertEquals("1", lastList().get("pageNo"));
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("我要投资") && texts.contains("优选标 YX31") && texts.contains("6个月") && texts.contains("20,000"));
        // Position 1 is the second row, so the started intent carries id 32 and a borrowType extra
        // of 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent bid = shadowOf(screen).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(32, bid.getIntExtra("borrowId", 0));
        assertEquals(2, bid.getIntExtra("borrowType", 0));

        // totalCount is 3 and two rows are loaded. Load-more therefore asks for pageNo "2" and
        // adds row 33.
        app.backend.answer(LIST, page(3, 33));
        screen.findViewById(R.id.loadmore_layout).performClick();
        app.run(500);
        assertEquals("2", lastList().get("pageNo"));
        assertEquals(4, list.getCount());
        // Once all three rows of totalCount are loaded, another load-more shows 没有更多数据, and the
        // count asserted drops from 4 to 3.
        screen.findViewById(R.id.loadmore_layout).performClick();
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getCount());

        app.backend.answer(LIST, page(3, 34));
        // Pulling over tab 2 sends order loan_period_asc and restarts at pageNo "1". The single
        // answered row replaces the list, giving a count of 2.
        pull(2);
        app.run(1000);
        assertEquals("loan_period_asc", lastList().get("order"));
        assertEquals("1", lastList().get("pageNo"));
        assertEquals(2, list.getCount());
    }

    @Test
    public void ownBidIsRefusedAndARefusedLoadIsShown() {
        // User id "7" equals the rows' userId. Tapping a row therefore raises the own-bid toast,
        // and the list request also carries userId "7".
        MinxinApplication.getInstance().setUserId("7");
        app.backend.answer(LIST, page(1, 31));
        open();
        assertEquals("7", lastList().get("userId"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("不能投自已的标", ShadowToast.getTextOfLatestToast());
        // Pulling over tab 0 sends annual_rate_desc. A result "0" answer shows 没有更多数据 and leaves
        // the count at 2.
        app.backend.answer(LIST, "{\"result\":\"0\",\"errorMsg\":\"busy\"}");
        pull(0);
        app.run(1000);
        assertEquals("annual_rate_desc", lastList().get("order"));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount());
    }

    /** Pulls the list down past the tab row with the finger over tab index, then lets go. */
    private void pull(int index) {
        // Puts the list at its first row and lets it settle before the gesture.
        list.setSelection(0);
        app.run(100);
        View layout = screen.findViewById(R.id.refresh_view);
        // Takes the centre of the index's third of the width. For a width of 600 and index 2, this
        // gives 600 × 5 / 6 = 500.
        float x = layout.getWidth() * (2 * index + 1) / 6f;
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 60 and 400, then up at 400: a drag of 390 px, with every
        // event stamped at time t.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], x, step[1], 0);
            layout.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }
}

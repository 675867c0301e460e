/*
 * Opens the main activity's finance tab and drives MxdFinanceHomeFragment's four pages through
 * their ListViews, backed by the LIST and PLANS endpoints. item and page build the canned list
 * answers. Requests are found again by filtering app.backend.requests() on a field value. Sorting
 * is reached as a user would, by pulling the list down over one of three icons. openFinanceTab
 * must run before list, click or newUserRequest, since they read the finance field it sets.
 */
package com.mibevia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.InvestApp;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MxdFinanceHomeFragmentTest {
    static final String LIST = "/borrowApp/findBorrowListPag.mxd";
    static final String PLANS = "/appBorrowSet/findBorrowSetListPag.mxd";
    private AppDriver app;
    private MainActivity main;
    private MxdFinanceHomeFragment finance;

    @Before
    public void setUp() throws Exception {
        app = InvestApp.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Builds one list item. Status 6 gets investStartTimeStamp 65000, which renders as a countdown
     * beginning 00时01分0, one minute and single-digit seconds; other statuses get 0. borrowSetId is
     * id plus 5000, so plan 21 opens as 5021. itselfRate 9 plus additionalRate 1.5 matches the
     * 10.5 expected on screen, rather than annualRate 10.8.
     */
    static String item(int id, String userId, String title, String type, int status) {
        return "{\"investStartTimeStamp\":" + (status == 6 ? 65000 : 0) + ",\"id\":" + id + ",\"userId\":\"" + userId + "\",\"title\":\"" + title + "\",\"borrowType\":\"" + type
                + "\",\"annualRate\":10.8,\"itselfRate\":9,\"additionalRate\":1.5,\"loanPeriod\":3,\"loanPeriodType\":0,"
                + "\"canInvestAmount\":\"1234567\",\"investPercentInt\":40,\"status\":" + status + ",\"borrowSetId\":" + (id + 5000) + "}";
    }

    /**
     * totalCount may exceed the items given, which is how the tests leave a further page to load.
     */
    static String page(int total, String... items) {
        return InvestApp.rx("{\"result\":\"1\",\"data\":{\"totalCount\":" + total + ",\"list\":[" + String.join(",", items) + "]}}");
    }

    /**
     * Runs the driver 1500 so the tab's first loads finish. If no MxdFinanceHomeFragment is found,
     * finance keeps its old value, which is null in a fresh test.
     */
    private void openFinanceTab() {
        main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.iv_nav_finance).performClick();
        app.run(1500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MxdFinanceHomeFragment) {
                finance = (MxdFinanceHomeFragment) f;
            }
        }
    }

    private ListView list(int page) {
        // page indexes finance.fragments, and the tests reach indexes 1, 2 and 3 through ll_yxb,
        // ll_wyjh and ll_zqzr.
        return (ListView) finance.fragments.get(page).getView().findViewById(R.id.content_view);
    }

    private List<Map<String, String>> sent(String path, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (BackendStandIn.Request r : app.backend.requests()) {
            // Calling equals on value tolerates requests that lack the key, and matches keep the
            // order of app.backend.requests().
            if (r.path.equals(path) && value.equals(r.fields.get(key))) {
                found.add(r.fields);
            }
        }
        return found;
    }

    private Map<String, String> newUserRequest() {
        List<Map<String, String>> all = sent(LIST, "borrowType", "2");
        // Returns the most recent new-user request; if none was recorded, get(-1) throws.
        return all.get(all.size() - 1);
    }

    private void click(ListView list, int position) {
        // Passes the visible child as the clicked view, and the position as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void investTabListsProductsAndPlansAndOpensThem() {
        app.backend.answer(LIST, page(2, item(11, "7", "新手标 NB11", "2", 2), item(12, "7", "新手标 NB12", "2", 6)));
        app.backend.answer(PLANS, page(1, item(21, "7", "无忧计划 WY21", "3", 2)));
        openFinanceTab();
        Map<String, String> first = sent(LIST, "borrowType", "2").get(0);
        assertEquals("1", first.get("pageNo"));
        assertEquals("10", first.get("pageSize"));
        ListView newUser = list(0);
        // The count is one row beyond the two items: the footer.
        assertEquals(3, newUser.getCount());
        String texts = AppDriver.texts(main);
        assertTrue(texts, texts.contains("新手标 NB11") && texts.contains("10.5") && texts.contains("3个月") && texts.contains("1,234,567"));
        click(newUser, 0);
        Intent bid = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(11, bid.getIntExtra("borrowId", 0));
        assertEquals(1, bid.getIntExtra("borrowType", 0));

        finance.getView().findViewById(R.id.ll_yxb).performClick();
        app.run(500);
        TextView opensLater = (TextView) list(1).getChildAt(1).findViewById(R.id.tv_title);
        // NB12 has status 6, so its 65000 becomes a countdown appended to the title. Two seconds
        // later the text must differ, which shows the countdown ticks.
        assertTrue(opensLater.getText().toString(), opensLater.getText().toString().startsWith("新手标 NB12  00时01分0"));
        assertTrue(opensLater.getText().toString().endsWith("秒后开始"));
        String before = opensLater.getText().toString();
        app.run(2000);
        assertTrue(!before.equals(((TextView) list(1).getChildAt(1).findViewById(R.id.tv_title)).getText().toString()));

        finance.getView().findViewById(R.id.ll_wyjh).performClick();
        app.run(500);
        click(list(2), 0);
        bid = shadowOf(main).getNextStartedActivity();
        // Plan rows open with the borrowSetId, 21 + 5000, and borrowType 3.
        assertEquals(5021, bid.getIntExtra("borrowId", 0));
        assertEquals(3, bid.getIntExtra("borrowType", 0));

        finance.getView().findViewById(R.id.ll_zqzr).performClick();
        app.run(500);
        assertEquals(3, ((ViewPager) finance.getView().findViewById(R.id.vp_container)).getCurrentItem());
        assertTrue(finance.fragments.get(3) instanceof DebtCessionFragment);
        // The transfer page asks with pageSize 5 and borrowType 1. Its three rows are the two
        // items plus the footer.
        assertEquals("1", sent(LIST, "pageSize", "5").get(0).get("borrowType"));
        assertEquals(3, list(3).getCount());
    }

    @Test
    public void sortingRestartsAtPageOneAndScrollingToTheFooterLoadsTheNextPage() {
        app.backend.answer(LIST, page(3, item(11, "7", "A", "2", 2), item(12, "7", "B", "2", 2)));
        openFinanceTab();
        ListView newUser = list(0);
        app.backend.answer(LIST, page(3, item(13, "7", "C", "2", 2)));
        // Reporting the list idle loads page 2, which adds item C. That makes three items plus the
        // footer, and since totalCount 3 is reached, the footer reads 没有更多数据.
        shadowOf(newUser).getOnScrollListener().onScrollStateChanged(newUser, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.run(500);
        assertEquals("2", newUserRequest().get("pageNo"));
        assertEquals(4, newUser.getCount());
        assertEquals("没有更多数据", ((TextView) newUser.findViewById(R.id.loadmore_tv)).getText().toString());

        // Pulling over icon 0 sorts by annual_rate desc and restarts at pageNo 1. The answer still
        // holds only C, so the list shrinks to C plus the footer.
        pull(list(0), 0);
        app.run(500);
        assertEquals("annual_rate desc ", newUserRequest().get("order"));
        assertEquals("1", newUserRequest().get("pageNo"));
        assertEquals(2, newUser.getCount());
    }

    @Test
    public void ownBidIsRefusedAndFailedOrRefusedLoadsAreShown() {
        MinxinApplication.getInstance().setUserId("7");
        app.backend.answer(LIST, page(1, item(11, "7", "A", "2", 2)));
        openFinanceTab();
        // The userId set above travels with the list request.
        assertEquals("7", sent(LIST, "borrowType", "2").get(0).get("userId"));
        click(list(0), 0);
        assertEquals("不能投自己的标", ShadowToast.getTextOfLatestToast());

        // result 0 toasts 没有更多数据 and keeps the existing rows: one item and the footer.
        app.backend.answer(LIST, InvestApp.rx("{\"result\":\"0\",\"errorMsg\":\"busy\"}"));
        pull(list(0), 1);
        app.run(500);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(0).getCount());

        // A non-JSON body ends in the network toast. The longer 1500 run gives the failure path
        // time to finish.
        app.backend.answer(LIST, "<html>502 Bad Gateway</html>");
        pull(list(0), 2);
        app.run(1500);
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls the list to its top, pulls it down past the sort icons with the finger over icon index, lets go. */
    private void pull(ListView list, int index) {
        // Starts from the top so the gesture pulls the layout down instead of scrolling the list.
        list.setSelection(0);
        app.run(100);
        View layout = (View) list.getParent();
        // x is the centre of one third of the width: index 0, 1 and 2 give 1/6, 1/2 and 5/6.
        float x = layout.getWidth() * (2 * index + 1) / 6f;
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            // All four events share downTime and eventTime t. y moves 10, 60, 400 and lifts at
            // 400, a 390-pixel pull.
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], x, step[1], 0);
            layout.dispatchTouchEvent(e);
            // Returns the event to the MotionEvent pool once it has been dispatched.
            e.recycle();
        }
    }
}

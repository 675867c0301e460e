/*
 * Hosts the two paged product-list fragments in a bare FragmentActivity and checks what they
 * request, how rows render and what a row click does. Both tests share one two-item page. host
 * waits for the row titled 自己的标 before returning the ListView, so every assertion runs on a filled
 * list. Sorting is driven through sortBy and checked by the order field of the last list request.
 */
package com.mibevia.app.fragment;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.activity.BidDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older product list pages (nothing hosts them: a bare FragmentActivity does): the paged list and the transfer list. */
@RunWith(RobolectricTestRunner.class)
public class FinanceListPageFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The two items have different owners: id 41 (userId u9, canInvestAmount 1234567, shown as
     * 1,234,567) and id 42 (userId u1). total sets totalCount, which decides whether the footer
     * reads 没有更多数据 or 加载更多.
     */
    private static String page(int total) {
        return "{\"totalCount\":" + total + ",\"list\":[{\"id\":41,\"userId\":\"u9\",\"title\":\"优选标41\",\"borrowType\":\"1\","
                + "\"annualRate\":0.1,\"loanPeriod\":3,\"canInvestAmount\":\"1234567\"},{\"id\":42,\"userId\":\"u1\",\"title\":\"自己的标\",\"borrowType\":\"1\",\"annualRate\":0.1,\"canInvestAmount\":\"100\"}]}";
    }

    private ListView host(Fragment page) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) host.findViewById(R.id.content_view);
        until(app, () -> rows(list).contains("自己的标"));
        return list;
    }

    @Test
    public void listsSortsAndOpensProducts() {
        // This answer is not built with ok(), so its envelope has no errorMsg field.
        app.backend.answer("/borrowApp/findBorrowListPag.mxd", "{\"result\":\"1\",\"data\":" + page(2) + "}");
        FinanceListPageFragment fragment = FinanceListPageFragment.newInstance(0);
        ListView list = host(fragment);
        assertTrue(rows(list), rows(list).contains("优选标41") && rows(list).contains("1,234,567") && rows(list).contains("没有更多数据"));
        // newInstance(0) requests borrowType 2, while its rows open BidDetailActivity with the
        // item's borrowType 1.
        assertEquals("2", app.backend.last("/borrowApp/findBorrowListPag.mxd").fields.get("borrowType"));
        fragment.sortBy(0);
        // Order values end in a space, and the equals check depends on it.
        until(app, () -> "annual_rate desc ".equals(app.backend.last("/borrowApp/findBorrowListPag.mxd").fields.get("order")));

        // Row 1 is id 42, owned by u1; clicking it is refused with a toast instead of starting an
        // activity.
        list.performItemClick(null, 1, 0);
        assertEquals("不能投自已的标", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        Intent bid = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals(41, bid.getIntExtra("borrowId", 0));
        assertEquals(1, bid.getIntExtra("borrowType", 0));
    }

    @Test
    public void transferListPagesFiveAtATime() {
        // Gson.toJson of a String yields a quoted, escaped JSON string, so this fragment receives
        // the envelope as a single JSON string value.
        app.backend.answer("/borrowApp/findBorrowListPag.mxd", new com.google.gson.Gson().toJson("{\"result\":\"1\",\"data\":" + page(7) + "}"));
        DebtCessionFragment fragment = new DebtCessionFragment();
        ListView list = host(fragment);
        // totalCount 7 with only two rows at pageSize 5 leaves more to load, hence 加载更多.
        assertTrue(rows(list), rows(list).contains("加载更多"));
        assertEquals("5", app.backend.last("/borrowApp/findBorrowListPag.mxd").fields.get("pageSize"));
        list.performItemClick(null, 1, 0);
        assertEquals("不能投自己的标", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        assertEquals(2, shadowOf(fragment.getActivity()).getNextStartedActivity().getIntExtra("borrowType", 0));
        fragment.sortBy(2);
        until(app, () -> "loan_period asc ".equals(app.backend.last("/borrowApp/findBorrowListPag.mxd").fields.get("order")));

        // A result 0 answer after a sort shows the no-more-data toast.
        app.backend.answer("/borrowApp/findBorrowListPag.mxd", new com.google.gson.Gson().toJson("{\"result\":\"0\"}"));
        fragment.sortBy(1);
        until(app, () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}

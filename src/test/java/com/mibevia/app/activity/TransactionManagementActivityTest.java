/*
 * Robolectric tests that drive the transaction-management screen against canned backend answers.
 * setUp registers responses for the account-card, worry-free plan track and scattered-bid record
 * endpoints. Each test opens the screen through open(). It then reads back the request the screen
 * sent, the rows its tab fragments render and the activities it starts. Tabs are switched with
 * tap(), which settles the driver so the new query has been answered before any assertion. page()
 * and list() only work after open() has stored the activity in screen.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.rx;
import static com.mibevia.app.AccountScreens.settle;
import static com.mibevia.app.AccountScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.beans.response.GetUserInvestTrackResp;
import com.mibevia.app.fragment.BidCarefreeComeBackFragment;
import com.mibevia.app.fragment.BidCarefreeComeBackedFragment;
import com.mibevia.app.fragment.BidCarefreeJoinFragment;
import com.mibevia.app.fragment.RetrievingFragment;
import com.mibevia.app.fragment.MxdFinanceHomeFragment;
import com.mibevia.app.fragment.TenderingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class TransactionManagementActivityTest {
    /**
     * Used both to register answers and to read back the last request. Tests replace its answer
     * mid-test to produce empty, error and non-JSON responses.
     */
    static final String TRACK = "/userBorrowSet/getUserInvestTrack.mxd";
    static final String RECORDS = "/investRecord/investRecordListCg.mxd";
    AppDriver app;
    TransactionManagementActivity screen;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // Only this answer is passed through rx(); the track and record answers are registered as
        // raw strings.
        app.backend.answer("/app/accountCard/findAccountCartMsg.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"1\",\"userType\":1}}"));
        // A single plan with amount 1500, rate 8.5 and period 6. The first test expects these to
        // render as ￥1500.00, 8.50% and 6个月, and expects totalCount 1 to appear in the top
        // counter.
        app.backend.answer(TRACK, "{\"result\":\"1\",\"data\":{\"totalCount\":1,\"list\":[{\"setInvestId\":\"s1\",\"borrowSetName\":\"无忧计划A\","
                + "\"borrowSetLoanPeriod\":\"6\",\"borrowSetAnnualRate\":\"8.5\",\"amount\":\"1500\",\"investPercent\":0.456}]}}");
        // totalRow 12 feeds the tendering tab's top counter. loanPeriodType 1 with loanPeriod 30
        // is expected to render as 30天.
        app.backend.answer(RECORDS, "{\"result\":\"1\",\"data\":{\"totalRow\":12,\"list\":[{\"investId\":\"i1\",\"borrowTitle\":\"车贷A\","
                + "\"investAmount\":\"200\",\"annualRate\":\"10.5\",\"loanPeriod\":\"30\",\"loanPeriodType\":\"1\",\"investPercentInt\":80}]}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Stores the activity in screen, which page() and tap() read. settle lets pending backend
     * answers reach the fragments before the caller asserts.
     */
    void open(Intent intent) {
        screen = app.open(TransactionManagementActivity.class, intent);
        settle(app);
    }

    Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), TransactionManagementActivity.class);
    }

    <T extends Fragment> T page(Class<T> type) {
        // Returns the first fragment of the requested type, or null. Callers dereference the
        // result at once, so a fragment that is absent fails the test with a NullPointerException
        // rather than an assertion message.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    ListView list(Fragment page, int id) {
        // The fragment's view must already be created, which open() and settle ensure for the
        // visible tabs.
        return (ListView) page.getView().findViewById(id);
    }

    void tap(int id) {
        screen.findViewById(id).performClick();
        settle(app);
    }

    @Test
    public void worryFreePlansByStateAndTheirRecoveryDetail() {
        // A plain intent with no extras starts on the repaying plans tab. Its first track query
        // carries statusSign 2, pageNo 1 and the driver's user u1.
        open(intent());
        BackendStandIn.Request sent = app.backend.last(TRACK);
        assertEquals("2", sent.fields.get("statusSign"));
        assertEquals("1", sent.fields.get("pageNo"));
        assertEquals("u1", sent.fields.get("userId"));
        ListView repaying = list(page(BidCarefreeComeBackFragment.class), R.id.retrieving_container_listview);
        // rows() joins each row's texts with newlines. The expected-earnings field shows a
        // placeholder rather than a computed figure.
        assertTrue(rows(repaying).contains("无忧计划A\n投资金额：\n￥1500.00\n年化利率：\n8.50%\n预期收益：\n计算中\n期限：\n6个月"));
        assertEquals("1", ((TextView) page(BidCarefreeComeBackFragment.class).getView().findViewById(R.id.top_text)).getText().toString());
        // Clicking list position 1 starts the plan detail screen, which receives the clicked
        // record as the serializable extra investRecordInfo.
        repaying.performItemClick(null, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BidCasefreeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", ((GetUserInvestTrackResp.InvestRecord) detail.getSerializableExtra("investRecordInfo")).setInvestId);

        // Each tab button re-queries the track endpoint with its own state: button11 sends
        // statusSign 1 and button33 sends statusSign 3.
        tap(R.id.button11);
        assertEquals("1", app.backend.last(TRACK).fields.get("statusSign"));
        assertTrue(rows(list(page(BidCarefreeJoinFragment.class), R.id.tendering_container_listview)).contains("无忧计划A"));
        tap(R.id.button33);
        assertEquals("3", app.backend.last(TRACK).fields.get("statusSign"));
        list(page(BidCarefreeComeBackedFragment.class), R.id.retrieved_container_listview).performItemClick(null, 1, 0);
        // The repaid list opens a screen whose request extra names the source fragment.
        assertEquals("RetrievedFragment", shadowOf(screen).getNextStartedActivity().getStringExtra("request"));

        // No settle is needed here, because started() only reads the intent the click produced.
        screen.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("JxDynamicCapitalActivity", started(screen));
    }

    @Test
    public void worryFreeListEmptyErrorAndFailedAnswers() {
        // MainActivity is opened first so that the empty page's invest button has a main screen
        // whose tab it can switch.
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The empty answer is registered before opening, so the very first load shows no_data and
        // hides the top counter.
        app.backend.answer(TRACK, "{\"result\":\"1\",\"data\":{\"totalCount\":0,\"list\":[]}}");
        open(intent());
        View page = page(BidCarefreeComeBackFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_top_text).getVisibility());
        // The invest button finishes this screen and moves main to tab 1, with the finance pager
        // on page 2.
        page.findViewById(R.id.bt_invest).performClick();
        settle(app);
        assertTrue(screen.isFinishing());
        assertEquals(1, main.currentTab);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MxdFinanceHomeFragment) {
                assertEquals(2, ((ViewPager) f.getView().findViewById(R.id.vp_container)).getCurrentItem());
            }
        }

        // The answers are replaced only after reopening, so the initial load still gets the empty
        // list and only the tab switches see the failures.
        open(intent());
        app.backend.answer(TRACK, "{\"result\":\"0\",\"errorMsg\":\"查询失败\"}");
        // A result of "0" shows the answer's errorMsg as a toast.
        tap(R.id.button11);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        // A non-JSON body produces the generic network toast, and the repaid tab falls back to its
        // empty view.
        app.backend.answer(TRACK, "Bad Gateway");
        tap(R.id.button33);
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page(BidCarefreeComeBackedFragment.class).getView().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void scatteredBidsFromTheDepositInvestScreenOpenOnTendering() {
        // The depositInvest origin makes the screen start on scattered bids, whose first records
        // query sends borrowStatus "2,6".
        open(intent().putExtra("from", "depositInvest"));
        assertEquals("2,6", app.backend.last(RECORDS).fields.get("borrowStatus"));
        TenderingFragment tendering = page(TenderingFragment.class);
        // The bid rate 10.5 keeps one decimal place here, whereas the plan rate 8.5 was shown as
        // 8.50%.
        assertTrue(rows(list(tendering, R.id.tendering_container_listview)).contains("车贷A\n投资金额：\n￥200.00\n年化利率：\n10.5%\n预期收益：\n计算中\n期限：\n30天"));
        assertEquals("12", ((TextView) tendering.getView().findViewById(R.id.top_text)).getText().toString());
        // Loading more from the tendering list asks for the next page, so pageNo goes from 1 to 2.
        tendering.onLoadMore(0);
        settle(app);
        assertEquals("2", app.backend.last(RECORDS).fields.get("pageNo"));
        // The retrieving tab re-queries the same records endpoint with borrowStatus 7.
        tap(R.id.button22);
        assertEquals("7", app.backend.last(RECORDS).fields.get("borrowStatus"));
        assertTrue(rows(list(page(RetrievingFragment.class), R.id.retrieving_container_listview)).contains("车贷A"));
    }
}

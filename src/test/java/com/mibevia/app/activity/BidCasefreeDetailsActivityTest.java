/*
 * Tests the worry-free plan investment detail screen. open() scripts the detail answer, puts an
 * InvestRecord whose setInvestId is "s1" into the intent, opens the screen and settles it.
 * detail() builds one plan with a chosen status and third-party number and a single recovery
 * record. Status "3" shows the records and the number and hides the join notice. Status "2" with
 * an empty number hides both and shows the notice, and a result of "0" shows its errorMsg as a
 * toast.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.settle;
import static com.mibevia.app.AccountScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.beans.response.GetUserInvestTrackResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BidCasefreeDetailsActivityTest {
    static final String DETAIL = "/userBorrowSet/getInvestedBorrowSetDetail.mxd";
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    static String detail(String status, String thirdNo) {
        // The figures show up formatted: amount 1500 as "1500.00", borrowSetLoanPeriod "6" as
        // "6个月", and expectedIncome 63.75 unchanged.
        return "{\"result\":\"1\",\"data\":{\"investInfo\":{\"deadline\":\"1735689600000\",\"borrowSetName\":\"无忧计划A\","
                + "\"borrowSetLoanPeriod\":\"6\",\"expectedIncome\":63.75,\"amount\":1500,\"disThirdNo\":\"" + thirdNo + "\",\"status\":\"" + status + "\"},"
                + "\"list\":[{\"borrowUserName\":\"张小明\",\"investAmount\":\"500\",\"unincomeAmount\":\"510.00\"}]}}";
    }

    BidCasefreeDetailsActivity open(String answer) {
        app.backend.answer(DETAIL, answer);
        GetUserInvestTrackResp.InvestRecord record = new GetUserInvestTrackResp.InvestRecord();
        // The screen sends this record's id to the server as setInvestId.
        record.setInvestId = "s1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BidCasefreeDetailsActivity.class);
        intent.putExtra("investRecordInfo", record);
        BidCasefreeDetailsActivity screen = app.open(BidCasefreeDetailsActivity.class, intent);
        settle(app);
        return screen;
    }

    @Test
    public void showsThePlanAndItsRecoveryRecords() {
        BidCasefreeDetailsActivity screen = open(detail("3", "WD001"));
        assertEquals("s1", app.backend.last(DETAIL).fields.get("setInvestId"));
        assertEquals("u1", app.backend.last(DETAIL).fields.get("userId"));
        assertEquals("无忧计划A", text(screen, R.id.borrow_title));
        assertEquals("1500.00", text(screen, R.id.tv_invest_account));
        // The expected value comes from the same DateFormatUtils call, so the assertion does not
        // depend on the time zone.
        assertEquals(DateFormatUtils.formatDeadline(1735689600000L), text(screen, R.id.tv_annual_rate));
        assertEquals("6个月", text(screen, R.id.tv_periods_total_number));
        assertEquals("63.75", text(screen, R.id.totalAmount));
        assertEquals("WD001", text(screen, R.id.tv_net_number));
        // A record row reads its index, the invested amount, the borrower's name cut to the first
        // character plus "**" (张小明 becomes 张**), and the unincome amount.
        assertEquals("1\n500\n张**\n510.00\n", rows((ListView) screen.findViewById(R.id.listview)));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_jion_casefree).getVisibility());
    }

    @Test
    public void joinedPlanHasNoRecordsAndErrorsAreShown() {
        BidCasefreeDetailsActivity screen = open(detail("2", ""));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_invest_notes).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_jion_casefree).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_net_number).getVisibility());
        // The screen is opened again with an error answer, and the result "0" surfaces errorMsg as
        // a toast.
        open("{\"result\":\"0\",\"errorMsg\":\"记录不存在\"}");
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
    }
}

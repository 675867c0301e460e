/*
 * Robolectric tests for the worry-free plan detail screen and the pages it opens. open() stubs the
 * plan answer, with the seconds left before investing as the argument, and waits until the plan
 * name shows. The main test checks how each field is formatted. It then replays the intents the
 * detail starts into real ProjectMessageActivity instances, checking their texts, investor list,
 * agreement link and starting tab. It ends by following the invest button to InvestActivity. The
 * second test checks that a plan with time left shows a countdown in place of the button.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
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

/** The older worry-free plan detail, its project pages (basic details, investor records) and investing. */
@RunWith(RobolectricTestRunner.class)
public class WorryfreeFinanceDetailActivityTest {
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
     * Wraps data in this file's envelope, with result "1" and an empty errorMsg around it. The
     * endpoints here read their payload under "data".
     */
    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    /**
     * leaveToInvest is the only value that changes between tests: 0 leaves the invest button in
     * place, 3600 switches to the countdown.
     */
    private WorryfreeFinanceDetailActivity open(long leaveToInvest) {
        app.backend.answer("/appBorrowSet/findBorrowSetInfo.mxd", ok("{\"borrowSetName\":\"无忧计划12月\",\"status\":1,"
                + "\"repaymentType\":2,\"annualRate\":0.09,\"loanPeriod\":12,\"loanPeriodType\":0,\"planAmount\":1234567.8,"
                + "\"investedAmount\":1231567.8,\"residualAmount\":3000,\"minAmount\":100,\"multipleAmount\":100,\"expectedIncome\":\"90\","
                + "\"startTime\":1500000000000,\"endTime\":\"1510000000000\",\"leaveToInvest\":" + leaveToInvest + ",\"planDesc\":\"计划介绍\","
                + "\"investLimitDesc\":\"投资限额\",\"withDrawDesc\":\"退出方式\",\"agreementPdfPath\":\"http://h/a.pdf\"}"));
        WorryfreeFinanceDetailActivity screen = app.open(WorryfreeFinanceDetailActivity.class, new Intent().putExtra("borrowId", 8));
        until(app, () -> AppDriver.texts(screen).contains("无忧计划12月"));
        return screen;
    }

    @Test
    public void showsThePlanItsProjectPagesAndInvests() {
        WorryfreeFinanceDetailActivity screen = open(0);
        assertEquals("8", app.backend.last("/appBorrowSet/findBorrowSetInfo.mxd").fields.get("borrowSetId"));
        String texts = AppDriver.texts(screen);
        // Worked values: annualRate 0.09 becomes "9.0%", planAmount 1234567.8 becomes "1,234,568"
        // (rounded, grouped), residualAmount 3000 becomes "3000.00元" and minAmount 100 becomes
        // "100元". The start and end times are formatted even though endTime arrives as a string.
        for (String shown : new String[]{"9.0%", "12个月", "1,234,568", "3000.00元", "100元", "到期还本付息", "立即抢投",
                DateFormatUtils.formatDate(1500000000000L) + " 至 " + DateFormatUtils.formatDate(1510000000000L)}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }

        // The investor list is stubbed before the tap, so it is ready when the project pages load
        // and ask for it.
        app.backend.answer("/appBorrowSet/getSetInvestList.mxd", ok("{\"totalCount\":1,\"list\":[{\"realName\":\"张**\",\"money\":500}]}"));
        screen.findViewById(R.id.item_afd_base).performClick();
        Intent project = shadowOf(screen).getNextStartedActivity();
        // app.open replays the intent the detail started, so the pages get exactly the extras the
        // detail put in.
        ProjectMessageActivity pages = app.open(ProjectMessageActivity.class, project);
        texts = AppDriver.texts(pages);
        // The plan, limit and exit descriptions appear together, in that order, joined by
        // newlines.
        assertTrue(texts, texts.contains("计划介绍\n投资限额\n退出方式"));
        ListView investors = (ListView) pages.findViewById(R.id.xlv_invester_record);
        until(app, () -> rows(investors).contains("张**"));
        assertEquals("8", app.backend.last("/appBorrowSet/getSetInvestList.mxd").fields.get("borrowSetId"));
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", ok("{\"result\":\"1\",\"ruleContent\":\"<p>协议</p>\"}"));
        // The agreement link fetches the rule with borrowType "8" and opens a page titled with the
        // agreement name.
        pages.findViewById(R.id.textView9).performClick();
        Intent rule = AccountScreens.nextIntent(app, pages);
        assertEquals("投资计划服务协议", rule.getStringExtra("title"));
        assertEquals("8", app.backend.last("/app/borrowRule/findBorrowRule.mxd").fields.get("borrowType"));
        pages.findViewById(R.id.tv_tendering1).performClick();
        assertEquals(0, ((ViewPager) pages.findViewById(R.id.vp_container1)).getCurrentItem());

        screen.findViewById(R.id.item_afd_investment_record).performClick();
        ProjectMessageActivity records = app.open(ProjectMessageActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals(1, ((ViewPager) records.findViewById(R.id.vp_container1)).getCurrentItem());

        // With the auth answer stubbed, the invest button starts InvestActivity with the full
        // planAmount and isSpecialBorrow 1.
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
        screen.findViewById(R.id.bt_invest).performClick();
        Intent invest = AccountScreens.nextIntent(app, screen);
        assertEquals(InvestActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals(1234567.8, invest.getDoubleExtra("amount", 0), 1e-6);
        assertEquals(1, invest.getIntExtra("isSpecialBorrow", 0));
    }

    @Test
    public void aPlanNotYetOpenShowsTheCountdown() {
        // A positive leaveToInvest shows the countdown block and hides the invest button.
        WorryfreeFinanceDetailActivity screen = open(3600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hyj_ll_count_down).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_invest).getVisibility());
    }
}

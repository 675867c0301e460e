/*
 * Opens the listing detail screens against a stubbed backend, feeds each a canned listing from
 * listing() and waits until its title is on screen. The tests check the figures shown and the
 * extras handed to the borrower-info and invest screens. They also check the gates on the invest
 * button: own listing, verification status, full listing and logged-out user. For the novice
 * screen there is an extra activity check call. setUp stubs "/auth/findAuth.mxd" with status "9",
 * which lets invest go through. The second test restubs it to "1" to reach the verification
 * dialog.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older listing detail screens: the regular one and the novice one, their figures and the invest gates. */
@RunWith(RobolectricTestRunner.class)
public class FinanceDetailActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Wraps data in a success envelope with result "1" and an empty errorMsg. data is pasted in
     * raw, so it must already be valid JSON.
     */
    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    /**
     * The figures are picked so shown values can be traced. annualRate 0.125 appears as 12.5%.
     * loanPeriod 6 with loanPeriodType "0" appears as 6个月. amount 100000 minus investAccount 35000
     * gives the 65000 shown. status 1 leaves investing open, while 6 shows 已满标.
     */
    private static String listing(String borrower, int status) {
        return ok("{\"user\":{\"id\":\"" + borrower + "\"},\"title\":\"优选标A\",\"tag\":\"13\",\"repaymentType\":1,"
                + "\"annualRate\":0.125,\"itselfRate\":8,\"additionalRate\":2,\"loanPeriodType\":\"0\",\"loanPeriod\":6,"
                + "\"amount\":100000,\"investAccount\":35000,\"sumIncome\":625,\"status\":" + status + ",\"borrowType\":\"1\","
                + "\"initAmount\":100,\"multipleAmount\":100,\"investPercentInt\":35}");
    }

    /**
     * The listing answer is stubbed before opening so the first load picks it up. borrowId travels
     * as the int 5. Waiting for the title means the assertions run on a filled screen.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, String answer) {
        app.backend.answer("/borrow/findBorrowInfo.mxd", answer);
        T activity = app.open(screen, new Intent().putExtra("borrowId", 5));
        until(app, () -> AppDriver.texts(activity).contains("优选标A"));
        return activity;
    }

    @Test
    public void showsTheListingAndInvests() {
        FinanceDetailActivity screen = open(FinanceDetailActivity.class, listing("u9", 1));
        // The int extra 5 reaches the backend as the string field "5".
        assertEquals("5", app.backend.last("/borrow/findBorrowInfo.mxd").fields.get("borrowId"));
        String texts = AppDriver.texts(screen);
        for (String shown : new String[]{"12.5%", "6个月", "100000.00", "按月付息到期还本", "625.00元", "65000.00元", "立即抢投"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        // Of the two guarantee icons, only the first is visible for this listing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_guaranteed_way_you_icon).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_guaranteed_way_xin_icon).getVisibility());

        screen.findViewById(R.id.item_afd_borrower_info).performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        // The borrower-info row opens the info screen at index 1. Opening that intent checks that
        // the screen starts without finishing itself.
        assertEquals(1, info.getIntExtra("index", -1));
        assertFalse(app.open(FinanceInfoManagementActivity.class, info).isFinishing());

        screen.findViewById(R.id.bt_invest).performClick();
        Intent invest = AccountScreens.nextIntent(app, screen);
        assertEquals(InvestActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals(5, invest.getIntExtra("borrowId", 0));
        // The invest intent carries the raw listing values: rate 0.125 rather than 12.5, and
        // investAccount 35000. isSpecialBorrow is 0.
        assertEquals(0.125, invest.getDoubleExtra("annualRate", 0), 1e-9);
        assertEquals(35000, invest.getDoubleExtra("investAccount", 0), 1e-9);
        assertEquals(0, invest.getIntExtra("isSpecialBorrow", -1));
    }

    @Test
    public void investGatesAndClosedListings() {
        // With borrower "u1" the listing counts as the user's own, so invest only raises the
        // refusal toast.
        FinanceDetailActivity own = open(FinanceDetailActivity.class, listing("u1", 1));
        own.findViewById(R.id.bt_invest).performClick();
        until(app, () -> "不能投自已的标".equals(ShadowToast.getTextOfLatestToast()));

        // The same own listing now shows the verification dialog instead of the refusal. So the
        // verification status is checked before the own-listing test.
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"1\"}"));
        own.findViewById(R.id.bt_invest).performClick();
        until(app, LoginSteps::dialogShown);
        assertTrue(LoginSteps.dialog().contains("立即认证"));

        FinanceDetailActivity full = open(FinanceDetailActivity.class, listing("u9", 6));
        // Status 6 relabels the button 已满标 and disables it.
        assertEquals("已满标", ((TextView) full.findViewById(R.id.bt_invest)).getText().toString());
        assertFalse(full.findViewById(R.id.bt_invest).isEnabled());

        // An empty user id counts as logged out, and invest then starts the login screen.
        MinxinApplication.getInstance().setUserId("");
        FinanceDetailActivity loggedOut = open(FinanceDetailActivity.class, listing("u9", 1));
        loggedOut.findViewById(R.id.bt_invest).performClick();
        assertEquals("com.mibevia.reactive.activity.LoginActivity", shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noviceListingChecksTheActivityBeforeInvesting() {
        // The novice screen fetches its rule text with borrowType "2" (checked below) and shows
        // ruleContent.
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", ok("{\"ruleContent\":\"新手专享，限投一次\"}"));
        NoviciateFinanceDetailActivity screen = open(NoviciateFinanceDetailActivity.class, listing("u9", 1));
        until(app, () -> AppDriver.texts(screen).contains("新手专享，限投一次"));
        String texts = AppDriver.texts(screen);
        // The novice screen formats differently from the regular one. Amounts have one decimal and
        // a 元 suffix, as in 100000.0元. The rate is split into itselfRate 8 and additionalRate 2.
        for (String shown : new String[]{"8.0%年化收益+2.0%年化奖励", "100元", "100000.0元", "65000.0元", "6个月", "立即投资"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        assertEquals("2", app.backend.last("/app/borrowRule/findBorrowRule.mxd").fields.get("borrowType"));

        // An activity check with result "0" only shows the toast. The check sends the user id
        // "u1".
        app.backend.answer("/borrow/checkUserInvestActivityBorrow.mxd", ok("{\"result\":\"0\"}"));
        screen.findViewById(R.id.bt_invest).performClick();
        until(app, () -> "仅限于活动期间实名认证用户参与，欢迎继续关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("u1", app.backend.last("/borrow/checkUserInvestActivityBorrow.mxd").fields.get("userId"));

        // Result "1" lets the tap open the invest screen, carrying the listing's borrowType "1"
        // and initAmount 100.
        app.backend.answer("/borrow/checkUserInvestActivityBorrow.mxd", ok("{\"result\":\"1\"}"));
        screen.findViewById(R.id.bt_invest).performClick();
        Intent invest = AccountScreens.nextIntent(app, screen);
        assertEquals(InvestActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals("1", invest.getStringExtra("borrowType"));
        assertEquals(100, invest.getIntExtra("initAmount", 0));
    }
}

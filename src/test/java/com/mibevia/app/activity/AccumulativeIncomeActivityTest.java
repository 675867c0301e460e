/*
 * Robolectric tests for the accumulated-income screen. Each test opens the activity through the
 * shared AppDriver with canned backend answers, then checks the total, the record rows, and which
 * of the data and empty panels is visible. The account answer is set once for every test. Each
 * test sets its own record-list answer before opening, since the screen requests that list as it
 * opens.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rx;
import static com.mibevia.app.AccountScreens.settle;
import static com.mibevia.app.AccountScreens.text;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
public class AccumulativeIncomeActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // The account answer carries incomeAllAmount 88.8, which the first test expects to see in
        // tv_money as "88.80", with two decimals.
        app.backend.answer("/appAccount/findAccount.mxd", rx("{\"result\":\"1\",\"data\":{\"incomeAllAmount\":88.8}}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens the screen and calls settle so pending work has run before the caller asserts.
     */
    AccumulativeIncomeActivity open() {
        AccumulativeIncomeActivity screen = app.open(AccumulativeIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccumulativeIncomeActivity.class));
        settle(app);
        return screen;
    }

    @Test
    public void showsTheTotalAndTheIncomeRecords() {
        app.backend.answer("/appAccount/getAlreadyIncomeInfo.mxd", "{\"result\":\"1\",\"data\":["
                + "{\"title\":\"无忧计划回款\",\"amount\":\"50.00\",\"createTime\":1700000000000},"
                + "{\"title\":\"邀请奖励\",\"amount\":\"38.80\",\"createTime\":1690000000000}]}");
        AccumulativeIncomeActivity screen = open();
        // The record request must carry the driver's logged-in user id, "u1".
        assertEquals("u1", app.backend.last("/appAccount/getAlreadyIncomeInfo.mxd").fields.get("userId"));
        // The total comes from a separate request, so the test waits for it before asserting.
        until(app, () -> "88.80".equals(text(screen, R.id.tv_money)));
        assertEquals("88.80", text(screen, R.id.tv_money));
        String shown = AppDriver.texts(screen);
        // Each row's title, formatted createTime and amount appear joined by newlines in the
        // screen's text dump, as for the 50.00 record.
        assertTrue(shown, shown.contains("无忧计划回款\n" + DateFormatUtils.formatDate(1700000000000L) + "\n50.00"));
        assertTrue(shown, shown.contains("邀请奖励"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_none).getVisibility());
    }

    @Test
    public void emptyListErrorAnswerAndFailure() {
        app.backend.answer("/appAccount/getAlreadyIncomeInfo.mxd", "{\"result\":\"1\",\"data\":[]}");
        AccumulativeIncomeActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_none).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_data).getVisibility());
        // Reopening after swapping the answer checks the failure paths: a result of "0" shows the
        // server's errorMsg as a toast, and a body that is not JSON shows the generic network
        // message.
        app.backend.answer("/appAccount/getAlreadyIncomeInfo.mxd", "{\"result\":\"0\",\"errorMsg\":\"查询失败\"}");
        open();
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        app.backend.answer("/appAccount/getAlreadyIncomeInfo.mxd", "Bad Gateway");
        open();
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}

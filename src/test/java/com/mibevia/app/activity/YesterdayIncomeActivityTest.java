/*
 * Robolectric tests for the yesterday-income screen. Each test stubs the income list before
 * open(), which starts the screen and lets the driver settle. The tests check the header amount,
 * the listed sources, the empty state and the toasts shown on an error answer or a non-JSON body.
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
public class YesterdayIncomeActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // The header figure 1.23 comes from the account answer, not from the income list, which
        // only fills the rows.
        app.backend.answer("/appAccount/findAccount.mxd", rx("{\"result\":\"1\",\"data\":{\"yestdayIncome\":1.23}}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Each call opens a new screen. The error cases reuse it and check only the latest toast.
     */
    YesterdayIncomeActivity open() {
        YesterdayIncomeActivity screen = app.open(YesterdayIncomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YesterdayIncomeActivity.class));
        settle(app);
        return screen;
    }

    @Test
    public void showsYesterdaysIncomeBySource() {
        // Two sources are listed in the order received, each title followed by its amount.
        app.backend.answer("/appAccount/getYestdayIncomeInfo.mxd", "{\"result\":\"1\",\"data\":["
                + "{\"title\":\"无忧计划回款\",\"amount\":\"1.00\"},{\"title\":\"邀请奖励\",\"amount\":\"0.23\"}]}");
        YesterdayIncomeActivity screen = open();
        assertEquals("u1", app.backend.last("/appAccount/getYestdayIncomeInfo.mxd").fields.get("userId"));
        // Waits until the header is filled, since that answer arrives apart from the list.
        until(app, () -> "1.23".equals(text(screen, R.id.tv_yesterday_money)));
        assertEquals("1.23", text(screen, R.id.tv_yesterday_money));
        String shown = AppDriver.texts(screen);
        assertTrue(shown, shown.contains("无忧计划回款\n1.00\n邀请奖励\n0.23"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_none).getVisibility());
    }

    @Test
    public void emptyListErrorAnswerAndFailure() {
        // An empty data array shows the empty view and hides the data block.
        app.backend.answer("/appAccount/getYestdayIncomeInfo.mxd", "{\"result\":\"1\",\"data\":[]}");
        YesterdayIncomeActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_none).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_data).getVisibility());
        // A "0" result shows the server's errorMsg as the toast.
        app.backend.answer("/appAccount/getYestdayIncomeInfo.mxd", "{\"result\":\"0\",\"errorMsg\":\"查询失败\"}");
        open();
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        // A body that is not JSON ends in the generic network-failure toast, not in the server's
        // message.
        app.backend.answer("/appAccount/getYestdayIncomeInfo.mxd", "Bad Gateway");
        open();
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens the fund-movements screen with canned answers for both log requests and checks what each
 * tab asks for and shows. The first test reads the platform tab on open, then pages to the custody
 * tab. The second checks the empty view in each tab and that a full first custody page does not
 * lead to a second request. The custody answers and the load-more gesture come from
 * JxDynamicCapitalActivityTest helpers.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.deposit.Custody;
import com.mibevia.deposit.fragment.JxDynamicCapitalFragment;
import com.mibevia.deposit.fragment.MxdDynamicCapitalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The fund-movements screen with its platform (MxdDynamicCapitalFragment) and custody (JxDynamicCapitalFragment) tabs. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCapitalManagementActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Searches the fragments currently held by the support fragment manager and returns the root
     * view of the first fragment of the given class. It returns null if none is attached, so a
     * caller would fail on the next findViewById.
     */
    private static View tab(DynamicCapitalManagementActivity screen, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void showsThePlatformAndTheCustodyLogs() {
        // One platform row. The amount 88.5 is expected as "￥88.5", so this tab does not pad the
        // amount to two decimals.
        Custody.answer(app, "/accountLog/findAccountLog.mxd", Custody.ok("{\"totalRow\":1,\"list\":[{\"accountLogType\":\"投资冻结\",\"amount\":88.5,\"availableAmount\":10}]}"));
        Custody.answer(app, "/app/userAccountLog/findUserAccountLog.mxd", JxDynamicCapitalActivityTest.logs(1, 1, "充值"));
        DynamicCapitalManagementActivity screen = Custody.open(app, DynamicCapitalManagementActivity.class, null);
        Map<String, String> mxd = app.backend.last("/accountLog/findAccountLog.mxd").fields;
        // "u7" is the logged-in user that Custody.start sets up. The first platform request asks
        // for page 1 in pages of 10.
        assertEquals("u7", mxd.get("userId"));
        assertEquals("1", mxd.get("pageNo"));
        assertEquals("10", mxd.get("pageSize"));
        // The custody tab's first request is already made while the screen opens, before that tab
        // is selected.
        assertEquals("1", app.backend.last("/app/userAccountLog/findUserAccountLog.mxd").fields.get("pageNo"));
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("资金动态") && texts.contains("投资冻结") && texts.contains("￥88.5"));
        ((ViewPager) screen.findViewById(R.id.vp_dynamic_capital)).setCurrentItem(1);
        app.run(300);
        texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("充值") && texts.contains("￥500.00"));
    }

    @Test
    public void emptyLogsShowTheEmptyViewAndTheEndOfTheListIsTold() {
        Custody.answer(app, "/accountLog/findAccountLog.mxd", Custody.ok("{\"totalRow\":0,\"list\":[]}"));
        Custody.answer(app, "/app/userAccountLog/findUserAccountLog.mxd", JxDynamicCapitalActivityTest.logs(10, 10, "充值"));
        DynamicCapitalManagementActivity screen = Custody.open(app, DynamicCapitalManagementActivity.class, null);
        View mxd = tab(screen, MxdDynamicCapitalFragment.class);
        // An empty platform list shows ll_no_data, while the custody tab with rows keeps it
        // hidden.
        assertEquals(View.VISIBLE, mxd.findViewById(R.id.ll_no_data).getVisibility());
        View jx = tab(screen, JxDynamicCapitalFragment.class);
        assertEquals(View.GONE, jx.findViewById(R.id.ll_no_data).getVisibility());
        // After a full custody page, trying to load more only shows the "no more data" toast, and
        // the last request is still page 1.
        JxDynamicCapitalActivityTest.loadMore(app, (ListView) jx.findViewById(R.id.transaction_history_listview));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals("1", app.backend.last("/app/userAccountLog/findUserAccountLog.mxd").fields.get("pageNo"));
    }
}

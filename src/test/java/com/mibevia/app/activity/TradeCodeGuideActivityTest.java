/*
 * Tests the trade-password guide overlay and the static convenience-services page. The guide works
 * with the shared AppState.showTradeCodeGuide flag and with a preference keyed by the app's
 * version name, in which each opening of the guide records the current user id.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one-time trade-password guide overlay, and the static convenience-services page of the points shop. */
@RunWith(RobolectricTestRunner.class)
public class TradeCodeGuideActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void remembersTheUserAndLeadsToThePasswordChange() {
        // The preference key is the version name followed by "_payPwdModifiedUserIds".
        String key = MinxinApplication.getInstance().getVersionName() + "_payPwdModifiedUserIds";
        AppState.showTradeCodeGuide = true;
        TradeCodeGuideActivity guide = app.open(TradeCodeGuideActivity.class, new Intent());
        assertTrue(AppDriver.texts(guide).contains("为了您的资金安全，请先设置交易密码"));
        // Opening the guide appends "#" plus the user id to the stored value, so the first open
        // stores "#u1".
        assertEquals("#u1", PreferenceUtil.getString(guide, key, ""));
        guide.findViewById(R.id.btn_ok).performClick();
        assertEquals(UpdatePayPwdActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The OK button clears the shared flag, starts the password-change screen and finishes the
        // guide.
        assertFalse(AppState.showTradeCodeGuide);
        assertTrue(guide.isFinishing());

        TradeCodeGuideActivity again = app.open(TradeCodeGuideActivity.class, new Intent());
        // Ids are appended without a duplicate check: opening the guide a second time for the same
        // user gives "#u1#u1".
        assertEquals("#u1#u1", PreferenceUtil.getString(again, key, ""));
        // The close button finishes the guide without starting any other screen.
        again.findViewById(R.id.iv_close).performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void convenienceServicesPageIsStatic() {
        String texts = AppDriver.texts(app.open(ScoreShoppingConvenientServiceActivity.class, new Intent()));
        // The title and the message are expected on consecutive lines of the collected text.
        assertTrue(texts, texts.contains("便民服务\n便民服务即将上线，敬请期待"));
    }
}

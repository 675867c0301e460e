/*
 * A Robolectric test opens the bound-card page as the user that MoneyScreens.driver logs in, and
 * checks the page's leading texts. Tapping the change-card button shows a dialog whose info text
 * gives the hotline and its hours, and whose right button offers a call.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bound card's page: a card is changed only through the hotline. */
@RunWith(RobolectricTestRunner.class)
public class MyBankcardActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void changingTheCardOffersTheHotline() {
        MyBankcardActivity screen = app.open(MyBankcardActivity.class, new Intent());
        assertTrue(AppDriver.texts(screen).startsWith("我的银行卡\n已绑定银行卡\n提现将转入此银行卡\n更换银行卡"));
        screen.findViewById(R.id.bt_change_card).performClick();
        assertEquals("客户专享热线：400-000-0000\n（工作日9:00-18:00）", dialogText(R.id.tv_info));
        assertEquals("呼叫", dialogText(R.id.bt_right));
    }
}

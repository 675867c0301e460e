/*
 * Tests the older bank-card screen, which loads the single bound card when it opens. open()
 * scripts the findOnlyOneCardInfo answer around the given data object, opens the screen, waits for
 * the request and runs 200 more so the answer is applied. The bound case checks the card's name,
 * its masked number, and that the change button routes by isModifyApp: "1" goes to
 * MaintainBankCardActivity with the card info, and "0" goes to MyBankcardActivity. With no card,
 * the unbound layout offers AddBankCardActivity.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older my-bank-card screen: the bound card, changing it (by hotline when locked) or binding one. */
@RunWith(RobolectricTestRunner.class)
public class BankcardManageActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private BankcardManageActivity open(String card) {
        // The outer result is always "1"; the result inside data decides bound or unbound, as the
        // test with data result "0" shows.
        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", "{\"result\":\"1\",\"data\":" + card + "}");
        BankcardManageActivity screen = app.open(BankcardManageActivity.class, new Intent());
        until(app, () -> app.backend.last("/bankCard/findOnlyOneCardInfo.mxd") != null);
        app.run(200);
        return screen;
    }

    @Test
    public void showsTheCardAndOpensTheChangeScreen() {
        BankcardManageActivity screen = open("{\"result\":\"1\",\"name\":\"招商银行\",\"cardNo\":\"6222021234567890\",\"isModifyApp\":\"1\"}");
        // Only the last four digits of 6222021234567890 are shown, as "尾号 7890".
        assertTrue(AppDriver.texts(screen), AppDriver.texts(screen).contains("招商银行\n银行卡号\n尾号 7890"));
        assertEquals("u1", app.backend.last("/bankCard/findOnlyOneCardInfo.mxd").fields.get("userId"));
        screen.findViewById(R.id.bt_change_card).performClick();
        Intent change = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaintainBankCardActivity.class.getName(), change.getComponent().getClassName());
        // The full card number travels to the change screen inside the Serializable cardInfo
        // extra.
        assertEquals("6222021234567890", ((FindOnlyOneCardInfoResp.Data) change.getSerializableExtra("cardInfo")).cardNo);

        // A second screen is opened on the same driver, with changing locked by isModifyApp "0".
        BankcardManageActivity locked = open("{\"result\":\"1\",\"name\":\"招商银行\",\"cardNo\":\"7890\",\"isModifyApp\":\"0\"}");
        locked.findViewById(R.id.bt_change_card).performClick();
        assertEquals(MyBankcardActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutACardOffersToBindOne() {
        BankcardManageActivity screen = open("{\"result\":\"0\"}");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bankcard_unbound).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bankcard_bound_lay).getVisibility());
        screen.findViewById(R.id.bt_bankcard_bound_lay).performClick();
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

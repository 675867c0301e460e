/*
 * Drives the bank-card management screen, which shows a platform card and a custody card from one
 * combined lookup. Every open or refresh reads the answer currently registered through cards. The
 * tests check the masked numbers and the unbind confirmation, refusal and refresh. They also check
 * where each change button leads for a missing account, a missing card, a user type that hides the
 * platform card, and a failed lookup.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.MaintainBankCardActivity;
import com.mibevia.app.activity.SetNameAndCardActivity;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JxBankcardManageActivityTest {

    /**
     * The platform card JSON. The custody card JSON below carries status "1", and the tests treat
     * that as an active custody card with an unbind button.
     */
    private static final String MXD_BOUND = "{\"result\":\"1\",\"id\":\"12\",\"name\":\"工商银行\",\"cardNo\":\"6222021234567890\","
            + "\"bankColor\":\"#c0392b\",\"isModifyApp\":\"1\"}";
    private static final String JX_ACTIVE = "{\"result\":\"1\",\"status\":\"1\",\"bankName\":\"江西银行\",\"cardNo\":\"6228480000001234\",\"bankColor\":\"#2980b9\"}";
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
     * The card answer must be registered before opening, because the lookup is sent while the
     * screen opens.
     */
    private JxBankcardManageActivity open(int userType, String mxd, String cg) {
        cards(userType, mxd, cg);
        return Custody.open(app, JxBankcardManageActivity.class, null);
    }

    /**
     * Wraps userType and the two card objects into one ok response. Calling it again replaces the
     * answer used by the next lookup.
     */
    private void cards(int userType, String mxd, String cg) {
        Custody.answer(app, "/userBankCard/findBankCardsInfo.mxd",
                Custody.ok("{\"userType\":" + userType + ",\"mxd\":" + mxd + ",\"cg\":" + cg + "}"));
    }

    /**
     * Clicks, runs 300 ms, and returns the class of the next started activity. It throws if the
     * click started nothing.
     */
    private String tap(JxBankcardManageActivity screen, int id) {
        screen.findViewById(id).performClick();
        app.run(300);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertShows(JxBankcardManageActivity screen, String... shown) {
        String texts = AppDriver.texts(screen);
        for (String text : shown) {
            assertTrue(text + " in\n" + texts, texts.contains(text));
        }
    }

    @Test
    public void showsBothCardsAndUnbindsTheCustodyCard() {
        JxBankcardManageActivity screen = open(0, MXD_BOUND, JX_ACTIVE);
        assertEquals("u7", app.backend.last("/userBankCard/findBankCardsInfo.mxd").fields.get("userId"));
        // Both card numbers are masked to their last four digits, for example 6222021234567890
        // becomes "**** **** **** 7890".
        assertShows(screen, "我的银行卡", "工商银行", "**** **** **** 7890", "更换", "江西银行", "**** **** **** 1234", "解绑");

        screen.findViewById(R.id.tv_jx_bankcard_change).performClick();
        assertEquals("确定解绑吗？", Custody.dialogText());
        Custody.answer(app, "/bankCard/removeBindUserCard.mxd", Custody.ok("{\"result\":\"1\",\"msg\":\"解绑成功\"}"));
        Custody.confirmDialog(app);
        assertEquals("6228480000001234", app.backend.last("/bankCard/removeBindUserCard.mxd").fields.get("cardNo"));
        assertEquals("解绑成功", Custody.dialogText());

        // The inactive answer is registered before the success dialog is confirmed, because
        // confirming it re-runs the lookup. That reload is why the "no card" view then appears.
        cards(0, MXD_BOUND, "{\"result\":\"1\",\"status\":\"0\"}");
        Custody.confirmDialog(app);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_jx_boundcard).getVisibility());
        assertShows(screen, "+尚未添加银行卡", "去绑定");
        assertEquals(JxBoundCardActivity.class.getName(), tap(screen, R.id.tv_jx_bankcard_change));
        assertEquals(MaintainBankCardActivity.class.getName(), tap(screen, R.id.tv_bankcard_change));
    }

    @Test
    public void leadsToOpeningOrBindingWhatIsMissingAndShowsRefusals() {
        // User type 1 hides the platform card entirely. A custody result of "0" means no account
        // yet, so the custody button leads to account opening.
        JxBankcardManageActivity screen = open(1, "{\"result\":\"0\"}", "{\"result\":\"0\"}");
        assertEquals(View.GONE, screen.findViewById(R.id.rl_mxd_bankcard).getVisibility());
        assertShows(screen, "+尚未开户", "去开户");
        assertEquals(DepositAppRegistAuthActivity.class.getName(), tap(screen, R.id.tv_jx_bankcard_change));

        // With an active custody card but no platform card, the platform button leads to
        // name-and-card entry instead of MaintainBankCardActivity.
        cards(0, "{\"result\":\"0\"}", JX_ACTIVE);
        screen = Custody.open(app, JxBankcardManageActivity.class, null);
        assertShows(screen, "+尚未添加银行卡", "去绑卡");
        assertEquals(SetNameAndCardActivity.class.getName(), tap(screen, R.id.tv_bankcard_change));

        Custody.answer(app, "/bankCard/removeBindUserCard.mxd", Custody.ok("{\"result\":\"0\",\"msg\":\"有在途资金，不能解绑\"}"));
        screen.findViewById(R.id.tv_jx_bankcard_change).performClick();
        Custody.confirmDialog(app);
        assertEquals("有在途资金，不能解绑", ShadowToast.getTextOfLatestToast());

        // A raw answer with result "0" shows the nested data.errorMsg as a toast.
        Custody.answer(app, "/userBankCard/findBankCardsInfo.mxd", "{\"result\":\"0\",\"data\":{\"errorMsg\":\"查询失败\"}}");
        Custody.open(app, JxBankcardManageActivity.class, null);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
    }
}

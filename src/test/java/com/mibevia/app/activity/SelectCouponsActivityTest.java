/*
 * Tests SelectCouponsActivity, a tabbed screen with separate fragments for usable and unusable
 * coupons, and SelectCouponActivity, a single list, against canned coupon responses. open() stubs
 * two usable coupons and one unusable coupon, starts the tabbed screen with an input amount of
 * 5000 and borrowId 9, and waits for the usable-count header. The tests then check which request
 * fields were sent and which rows render. They also check the result code and extras set in each
 * case: a coupon is picked, nothing is picked, or the load is refused. The lists fill after the
 * screen opens, so each check on rows first polls with until.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.beans.response.FindCouponTicketListAvaResp;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older coupon pickers: the tabbed one (usable / unusable) and the single list. */
@RunWith(RobolectricTestRunner.class)
public class SelectCouponsActivityTest {
    /**
     * The one endpoint the tabbed screen loads from; shared by open() and the refused-load test so
     * both stub and read back the same path.
     */
    private static final String TICKETS = "/couponTicket/findAllCanUseCouponTicket.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private SelectCouponsActivity open() {
        // The counts arrive as strings, "2" and "1", and are shown as "支持使用（2）" and "不支持使用（1）". c1
        // is type 1 with amount 50. c2 is type 2 with amount "0.015" and the text "不限" in place of
        // a minimum investment. n1 is unusable, needs 20000 and carries a useMsg.
        app.backend.answer(TICKETS, "{\"result\":\"1\",\"data\":{\"usetotalCount\":\"2\",\"nousetotalCount\":\"1\",\"uselist\":["
                + "{\"id\":\"c1\",\"type\":\"1\",\"amount\":\"50\",\"investmentAmount\":\"1000\",\"periodType\":\"0\",\"borrowPeriod\":\"3\",\"endTime\":\"\",\"borrowTypeName\":\"优选\"},"
                + "{\"id\":\"c2\",\"type\":\"2\",\"amount\":\"0.015\",\"investAmountString\":\"不限\",\"periodType\":\"1\",\"borrowPeriod\":\"30\",\"endTime\":\"\",\"borrowTypeName\":\"新手\"}],"
                + "\"nouselist\":[{\"id\":\"n1\",\"type\":\"1\",\"amount\":\"100\",\"investmentAmount\":\"20000\",\"periodType\":\"0\",\"borrowPeriod\":\"6\","
                + "\"startTime\":\"\",\"endTime\":\"\",\"borrowTypeName\":\"优选\",\"useMsg\":\"投资金额不足\"}]}}");
        SelectCouponsActivity screen = app.open(SelectCouponsActivity.class,
                new Intent().putExtra("inputMoney", "5000").putExtra("borrowId", "9").putExtra("isSpecialBorrow", 0));
        // The wait is on the header count, not on rows: the fragment lists fill later, and each
        // test waits for them separately.
        until(app, () -> AppDriver.texts(screen).contains("支持使用（2）"));
        return screen;
    }

    /**
     * Both fragments use the same list id, lv_contact. The lookup therefore starts from the chosen
     * fragment's own view; page 0 is spendableFragment and any other page is unusedFragment.
     */
    private static ListView list(SelectCouponsActivity screen, int page) {
        return (ListView) (page == 0 ? screen.spendableFragment : screen.unusedFragment).getView().findViewById(R.id.lv_contact);
    }

    /**
     * Returns an empty string while the fragment has not yet set an adapter, so until can keep
     * polling instead of reading rows from a list with no adapter.
     */
    private static String shown(ListView list) {
        return list.getAdapter() == null ? "" : rows(list);
    }

    @Test
    public void picksAUsableCoupon() {
        SelectCouponsActivity screen = open();
        assertTrue(AppDriver.texts(screen).contains("5000元\n支持使用（2）\n不支持使用（1）"));
        // The amount sent is the inputMoney extra, and borrowId is passed through unchanged.
        assertEquals("5000", app.backend.last(TICKETS).fields.get("amount"));
        assertEquals("9", app.backend.last(TICKETS).fields.get("borrowId"));
        ListView usable = list(screen, 0);
        // "不限" comes only from c2, so seeing it shows both usable rows have rendered.
        until(app, () -> shown(usable).contains("不限"));
        assertTrue(rows(usable), rows(usable).contains("现金券"));
        screen.findViewById(R.id.btn_unused_coupons).performClick();
        // n1's minimum of 20000 shows as "20000元" once the unusable tab has loaded its list.
        until(app, () -> shown(list(screen, 1)).contains("20000元"));
        assertTrue(shown(list(screen, 1)), shown(list(screen, 1)).contains("现金券"));

        // Position 2 selects c2, the second usable coupon, and position 1 selects c1; the list's
        // positions are offset by one from the data.
        usable.performItemClick(null, 2, 0);
        assertEquals("c2", screen.getSelectCouponsId());
        // Pressing back with a coupon selected asks for confirmation first. c2 is type 2 with
        // amount 0.015, which shows as 0.015 × 100 = "1.5%加息券". Confirming with bt_right returns
        // code 1 and the chosen UseList as "selectCoupons".
        screen.iv_topbar_left.performClick();
        assertTrue(LoginSteps.dialog().contains("您已选择1.5%加息券,是否使用？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("c2", ((GetAllTicketResp.Data.UseList) shadowOf(screen).getResultIntent().getSerializableExtra("selectCoupons")).id);
    }

    @Test
    public void okWithoutAChoiceReturnsTheCounts() {
        SelectCouponsActivity screen = open();
        ListView usable = list(screen, 0);
        until(app, () -> shown(usable).contains("不限"));
        // The first tap on c1 selects it and shows btn_ok. The second tap on the same row clears
        // the selection back to an empty id, while btn_ok stays in place for the next step.
        usable.performItemClick(null, 1, 0);
        View ok = screen.spendableFragment.getView().findViewById(R.id.btn_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        usable.performItemClick(null, 1, 0);
        assertEquals("", screen.getSelectCouponsId());
        // With nothing selected, ok returns code 3 and only the usable count, "2", then finishes.
        ok.performClick();
        assertEquals(3, shadowOf(screen).getResultCode());
        assertEquals("2", shadowOf(screen).getResultIntent().getStringExtra("usetotalCount"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedLoadZeroesTheCounts() {
        // A result of "0" makes the screen toast the errorMsg and show both counts as 0.
        app.backend.answer(TICKETS, "{\"result\":\"0\",\"errorMsg\":\"查询失败\"}");
        SelectCouponsActivity screen = app.open(SelectCouponsActivity.class, new Intent().putExtra("inputMoney", ""));
        until(app, () -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.texts(screen).contains("（您尚未填写投资金额）\n支持使用（0）\n不支持使用（0）"));
        // An empty inputMoney shows the not-filled hint in place of an amount and is sent as
        // amount "0".
        assertEquals("0", app.backend.last(TICKETS).fields.get("amount"));
    }

    @Test
    public void singleListReturnsTheTappedCoupon() {
        // Here amount is a number, not a string. The pipe in "优选|新手" is shown as a space. The
        // second coupon's investmentAmount "500" shows as "500元以上".
        app.backend.answer("/couponTicket/findCouponTicketListAvaNew.mxd", "{\"result\":\"1\",\"data\":{\"list\":["
                + "{\"type\":\"1\",\"amount\":50,\"investmentAmount\":\"1000\",\"borrowPeriod\":\"3\",\"borrowTypeName\":\"优选|新手\"},"
                + "{\"type\":\"1\",\"amount\":20,\"investmentAmount\":\"500\",\"borrowPeriod\":\"1\",\"borrowTypeName\":\"优选\"}]}}");
        SelectCouponActivity screen = app.open(SelectCouponActivity.class, new Intent().putExtra("borrowId", 9).putExtra("amount", "5000"));
        ListView list = (ListView) screen.findViewById(R.id.lv_coupon_list);
        until(app, () -> rows(list).contains("500元以上"));
        assertTrue(rows(list), rows(list).contains("优选 新手"));
        assertEquals("5000", app.backend.last("/couponTicket/findCouponTicketListAvaNew.mxd").fields.get("amount"));
        // Position 2 is the second coupon, amount 20; tapping a row returns it at once with code 1
        // as "coupon".
        list.performItemClick(null, 2, 0);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(20, ((FindCouponTicketListAvaResp.Data.Coupon) shadowOf(screen).getResultIntent().getSerializableExtra("coupon")).amount, 0);

        // A newly opened screen whose back button is pressed with no tap still returns a coupon
        // with amount 20.
        SelectCouponActivity again = app.open(SelectCouponActivity.class, new Intent().putExtra("borrowId", 9).putExtra("amount", "5000"));
        until(app, () -> rows((ListView) again.findViewById(R.id.lv_coupon_list)).contains("500元以上"));
        again.iv_topbar_left.performClick();
        assertEquals(20, ((FindCouponTicketListAvaResp.Data.Coupon) shadowOf(again).getResultIntent().getSerializableExtra("coupon")).amount, 0);
        SelectCouponActivity none = app.open(SelectCouponActivity.class, new Intent().putExtra("borrowId", 9).putExtra("amount", "5000"));
        // bt_nonuse returns RESULT_CANCELED and finishes, so the caller gets no coupon.
        none.findViewById(R.id.bt_nonuse).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        assertTrue(none.isFinishing());
    }
}

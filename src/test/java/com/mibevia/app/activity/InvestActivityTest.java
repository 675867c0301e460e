/*
 * Tests the invest flow with Robolectric. It covers the invest screen's loading of balance,
 * notice, expected income and coupons; coupon picking across the two coupon screens; amount
 * checks; exchange codes; the trade-password screen; and the share screen after success. setUp
 * scripts each endpoint the invest screen calls on open and routes RxJava's computation scheduler
 * to a TestScheduler, which submit() advances before clicking. tearDown resets the Rx hooks before
 * stopping the driver.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.InvestApp.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.InvestApp;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.InvestSeptadTicketReq;
import com.mibevia.app.view.ExchangeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class InvestActivityTest {
    static final String COUPONS = "/couponTicket/findAllCanUseCouponTicket.mxd";
    /**
     * Template for one coupon with id, type and amount filled in. In the assertions, type 1 with
     * amount 20 shows as "20元现金券", and type 2 with amount 0.01 shows as "1.0%加息券".
     */
    static final String COUPON = "{\"id\":\"%s\",\"type\":\"%s\",\"amount\":\"%s\",\"periodType\":\"0\",\"borrowPeriod\":\"3\","
            + "\"startTime\":\"\",\"endTime\":\"\",\"borrowTypeName\":\"优选标\",\"useMsg\":\"满10000元可用\"}";
    private AppDriver app;
    /**
     * Virtual clock standing in for the computation scheduler; it only moves when a test advances
     * it.
     */
    private final TestScheduler clock = new TestScheduler();
    private InvestActivity screen;

    @Before
    public void setUp() throws Exception {
        app = InvestApp.driver();
        // Every computation-scheduler lookup now returns the test clock, so work the screen
        // schedules there waits until advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        MinxinApplication.getInstance().setUserId("42");
        // Inner result 2 is the default used by most tests. The password-less test replaces it
        // with 0 to get the set-password dialog.
        app.backend.answer("/userPayPW/checkPayPassword.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"2\"}}");
        // The balance 8000.123 is expected to show with two decimals as 8000.12.
        app.backend.answer("/account/findAccount.mxd", rx("{\"result\":\"1\",\"data\":{\"enableInvestAmount\":8000.123}}"));
        app.backend.answer("/borrowApp/findInvestNoticeConf.mxd", rx("{\"result\":\"1\",\"data\":{\"investMsg\":\"市场有风险，投资需谨慎\"}}"));
        app.backend.answer("/invest/getRespectIncome.mxd", rx("{\"result\":\"1\",\"data\":112.5}"));
        // Default coupon list: one usable cash coupon, c1, worth 20.
        coupons(String.format(COUPON, "c1", "1", "20"));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        app.stop();
    }

    /**
     * Scripts the coupon-list reply. usetotalCount is the number of usable coupons passed in, and
     * a single unusable rate coupon, c9, is appended on every call. The overall count is therefore
     * usable plus one, for example 1 + 1 = 2 in the first test.
     */
    void coupons(String... usable) {
        app.backend.answer(COUPONS, rx("{\"result\":\"1\",\"data\":{\"usetotalCount\":\"" + usable.length + "\",\"nousetotalCount\":\"1\","
                + "\"uselist\":[" + String.join(",", usable) + "],\"nouselist\":[" + String.format(COUPON, "c9", "2", "0.02") + "]}}"));
    }

    /** The extras BidDetailActivity sends for bid 2002: 10000 in all, 2500.5 invested, from 100. */
    private void open(double amount) {
        Bundle b = new Bundle();
        b.putString("borrowType", "yxb");
        b.putInt("realBorrowType", 2);
        b.putInt("initAmount", 100);
        b.putInt("borrowId", 2002);
        b.putDouble("annualRate", 10.8);
        b.putDouble("amount", 10000);
        b.putDouble("investAccount", 2500.5);
        b.putInt("repaymentType", 1);
        b.putInt("loanPeriod", 6);
        b.putString("depositoryFlag", "0");
        // The pre-filled amount. Of the 10000 total, 2500.5 is already invested, which leaves
        // 7499.5 shown as investable.
        b.putDouble("investAmount", amount);
        screen = app.open(InvestActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvestActivity.class).putExtras(b));
        // Lets the chained loads started on open get their scripted replies before assertions run.
        app.run(1000);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the amount and moves the virtual clock six seconds, so anything the screen scheduled
     * on the computation scheduler after the text change comes due. Only then does it press invest
     * and let the outcome settle.
     */
    private void submit(String amount) {
        ((EditText) screen.findViewById(R.id.input_money)).setText(amount);
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        screen.findViewById(R.id.bt_invest).performClick();
        app.run(300);
    }

    @Test
    public void investsWithACouponThroughThePasswordToTheShareScreen() throws Exception {
        open(5000);
        assertEquals("42", app.backend.last("/userPayPW/checkPayPassword.mxd").fields.get("userId"));
        assertEquals("8000.12", text(screen, R.id.available_money));
        assertEquals("7499.5", text(screen, R.id.tv_can_invest_money));
        assertEquals("5000", text(screen, R.id.input_money));
        assertEquals("112.5元", text(screen, R.id.income_money));
        // One usable coupon from setUp, and two in all because coupons() appends the unusable one.
        assertEquals("1", text(screen, R.id.tv_usetotalCount));
        assertEquals("2", text(screen, R.id.tv_totalcount));
        assertEquals("市场有风险，投资需谨慎", text(screen, R.id.tv_bottom_hint));
        // The coupon query carries the current amount and the bid id from the extras.
        Map<String, String> sent = app.backend.last(COUPONS).fields;
        assertEquals("5000", sent.get("amount"));
        assertEquals("2002", sent.get("borrowId"));

        screen.findViewById(R.id.rl_use_arch).performClick();
        // The invest screen only starts the picker by intent. The test opens the picker from that
        // intent and later feeds its result back by hand.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectSpendableCouponsActivity.class.getName(), pick.getComponent().getClassName());
        SelectSpendableCouponsActivity coupons = app.open(SelectSpendableCouponsActivity.class, pick);
        assertEquals("5000元", text(coupons, R.id.tv_total_money));
        assertEquals("不可使用的券( 1 )", text(coupons, R.id.tv_unuse_coupons_total));
        coupons.findViewById(R.id.rl_unuse_coupons).performClick();
        // Opens the screen that the picker started from the unusable-coupons row.
        Activity unusable = app.next(coupons);
        assertTrue(unusable instanceof SelectUnusedCouponsActivity);
        ListView other = (ListView) unusable.findViewById(R.id.lv_contact);
        other.performItemClick(other.getChildAt(1), 1, 1);
        app.run(100);
        // After the row click, the unusable coupon's usage rule must be among the texts shown.
        assertTrue(AppDriver.texts(unusable).contains("满10000元可用"));
        ListView list = (ListView) coupons.findViewById(R.id.lv_contact);
        list.performItemClick(list.getChildAt(1), 1, 1);
        coupons.findViewById(R.id.tv_topbar_right).performClick();
        // The top-right confirm finishes the picker with result code 1. That result goes back to
        // the invest screen with the original intent, and the screen then shows the chosen coupon.
        assertEquals(1, shadowOf(coupons).getResultCode());
        shadowOf(screen).receiveResult(pick, 1, shadowOf(coupons).getResultIntent());
        assertEquals("20元现金券", text(screen, R.id.tv_select_coupon_info));

        // 5000 passes every amount check against the 8000.12 balance and 7499.5 investable sum, so
        // the confirm dialog appears carrying the coupon.
        submit("5000");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("20元现金券", ((TextView) confirm.findViewById(R.id.cash_volume)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        Intent pwd = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvestPwdActivity.class.getName(), pwd.getComponent().getClassName());
        // The invest request reaches the password screen as a serializable extra holding the
        // amount and the chosen ticket id.
        InvestSeptadTicketReq req = (InvestSeptadTicketReq) pwd.getSerializableExtra("investReq");
        assertEquals("5000", req.amount);
        assertEquals("c1", req.ticketId);
        assertEquals(2, pwd.getIntExtra("passwordForm", 0));

        // Scripted before the password screen opens, because submitting there sends this request.
        app.backend.answer("/invest/app/investSeptadTicket.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"1\",\"msg\":\"投资成功\",\"investId\":\"88\"}}"));
        InvestPwdActivity password = app.open(InvestPwdActivity.class, pwd);
        ((EditText) ((ViewGroup) password.findViewById(R.id.gpv_normal)).getChildAt(0)).setText("123456");
        password.findViewById(R.id.btn_ok).performClick();
        app.run(1000);
        Map<String, String> invested = app.backend.last("/invest/app/investSeptadTicket.mxd").fields;
        assertEquals("5000", invested.get("amount"));
        assertEquals("c1", invested.get("ticketId"));
        assertEquals("42", invested.get("userId"));
        // The password is sent encoded: the field is non-empty and differs from the typed digits.
        assertTrue(invested.get("investPwd").length() > 0 && !"123456".equals(invested.get("investPwd")));
        assertEquals("投资成功", ShadowToast.getTextOfLatestToast());
        assertTrue(password.isFinishing());

        // Scripted before the next screen opens, because the share screen asks for the bonus using
        // the investId from the invest reply.
        app.backend.answer("/jfUserBonus/getInvestBonus.mxd", rx("{\"result\":\"1\",\"data\":{\"thisScore\":\"50\"}}"));
        Activity share = app.next(password);
        assertTrue(share instanceof ShareAfterInvestActivity);
        assertEquals("88", app.backend.last("/jfUserBonus/getInvestBonus.mxd").fields.get("investId"));
        // The expected text includes a trailing space.
        assertEquals("50 ", text(share, R.id.tv_invest_jf));
        share.findViewById(R.id.invest_share_moment).performClick();
        assertEquals(SnsInviteFriendsActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAmountIsCheckedBeforeInvesting() {
        // A balance of 3000 is below 5000, so the last step in this test reaches the recharge
        // dialog rather than the confirm.
        app.backend.answer("/account/findAccount.mxd", rx("{\"result\":\"1\",\"data\":{\"enableInvestAmount\":3000}}"));
        open(5000);
        // The checks run in this order: empty, zero, decimal, above the investable 7499.5 (7500
        // fails), below the minimum of 100 (50 fails), and finally above the balance.
        submit("");
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        submit("0");
        assertEquals("购买金额不能小于零元", ShadowToast.getTextOfLatestToast());
        submit("100.5");
        assertEquals("购买金额不能为小数", ShadowToast.getTextOfLatestToast());
        submit("7500");
        assertEquals("投资金额大于可投金额", ShadowToast.getTextOfLatestToast());
        submit("50");
        assertEquals("起投金额为100元哦~", ShadowToast.getTextOfLatestToast());
        submit("5000");
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertEquals("可用余额不足，请先充值！", ((TextView) recharge.findViewById(R.id.tv_info)).getText().toString());
        recharge.findViewById(R.id.bt_right).performClick();
        assertEquals(RechargeManageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExchangeCodeAddsTheCouponAndSelectsIt() {
        open(5000);
        screen.findViewById(R.id.bt_exchange_ticket).performClick();
        ExchangeDialog exchange = (ExchangeDialog) ShadowDialog.getLatestDialog();
        // An empty code is rejected with a toast, with no request sent.
        exchange.confirmButton.performClick();
        assertEquals("请输入兑换码！", ShadowToast.getTextOfLatestToast());

        // An inner result of 0 puts the reply's msg into the dialog's error text rather than a
        // toast.
        app.backend.answer("/couponTicket/updateCouponTicketUsername.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"兑换码无效\"}}"));
        exchange.codeInput.setText("BAD1");
        exchange.confirmButton.performClick();
        app.run(1000);
        assertEquals("BAD1", app.backend.last("/couponTicket/updateCouponTicketUsername.mxd").fields.get("ticketNumber"));
        assertEquals("兑换码无效", exchange.errorText.getText().toString());

        String rate = String.format(COUPON, "c3", "2", "0.01");
        // A successful exchange returns the new rate coupon. The coupon list is rescripted to
        // include it, so the screen's reload finds it and selects it, showing 0.01 as "1.0%加息券".
        app.backend.answer("/couponTicket/updateCouponTicketUsername.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"1\",\"couponTicketlist\":" + rate + "}}"));
        coupons(String.format(COUPON, "c1", "1", "20"), rate);
        exchange.codeInput.setText("GOOD2");
        exchange.confirmButton.performClick();
        app.run(1500);
        assertEquals("1.0%加息券", text(screen, R.id.tv_select_coupon_info));
    }

    @Test
    public void aUserWithoutTradePasswordIsAskedToSetOne() {
        // An inner result of 0 marks a user without a trade password, so opening the screen asks
        // them to set one.
        app.backend.answer("/userPayPW/checkPayPassword.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\"}}");
        open(5000);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还没有设置交易密码，请设置", ((TextView) ask.findViewById(R.id.tv_info)).getText().toString());
        ask.findViewById(R.id.bt_right).performClick();
        assertEquals(SettingPayPwdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordIsCheckedAndARefusedInvestmentStaysOnThePasswordScreen() {
        // Opens the password screen directly with a hand-built intent instead of going through the
        // invest screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestPwdActivity.class);
        InvestSeptadTicketReq req = new InvestSeptadTicketReq();
        req.amount = "3000";
        intent.putExtra("investReq", req).putExtra("passwordForm", 2).putExtra("borrowId", 3003);
        InvestPwdActivity password = app.open(InvestPwdActivity.class, intent);
        EditText grid = (EditText) ((ViewGroup) password.findViewById(R.id.gpv_normal)).getChildAt(0);
        // Three digits are rejected locally before any request.
        grid.setText("123");
        password.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());

        // With this intent, the confirm goes to the addSetInvest endpoint; an inner result of 0 is
        // a refusal carrying a message.
        app.backend.answer("/appSetInvest/addSetInvest.mxd", rx("{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"可用余额不足\"}}"));
        grid.setText("123456");
        password.findViewById(R.id.btn_ok).performClick();
        app.run(1000);
        assertEquals("3000", app.backend.last("/appSetInvest/addSetInvest.mxd").fields.get("amount"));
        assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open and its confirm button is usable again.
        assertTrue(!password.isFinishing() && password.findViewById(R.id.btn_ok).isClickable());
    }
}

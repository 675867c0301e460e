/*
 * Drives the demand-product screens end to end against a canned backend. The list fragment sits in
 * a bare FragmentActivity, and the buy, detail, redeem and history activities are opened with the
 * intents the previous screen produced. Each test registers JSON answers on app.backend before the
 * screen that calls that endpoint, waits with until for rendered text, and reads back what the
 * screen sent through backend.last(path).fields. The driver is built fresh per test and stopped
 * afterwards, so answers never carry over between tests.
 */
package com.mibevia.app.fragment;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.mobile.base.util.PasswordEncoder;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.activity.ActiveGoodInfoActivity;
import com.mibevia.app.activity.RedemptionHistoryActivity;
import com.mibevia.app.activity.TimelyBenefitsBuyActivity;
import com.mibevia.app.activity.TimelyBenefitsRedemptionActivity;
import com.mibevia.app.activity.TransactionHistoryActivity;
import com.mibevia.app.beans.bean.RevenueManager;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The demand product 活元佳: its page, subscribing, an investment's detail, redeeming, and the histories. */
@RunWith(RobolectricTestRunner.class)
public class ActiveFragmentTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // These two answers are in place for every test before any screen starts. Each test then
        // adds only the endpoints its own screens call, and it answers a path again when later
        // requests must get a different reply.
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
        app.backend.answer("/userPayPW/checkPayPassword.mxd", ok("{\"result\":\"2\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Wraps a data payload in the success envelope, so ok("{}") yields
     * {"result":"1","errorMsg":"","data":{}}. The payload is pasted in raw and must already be
     * valid JSON.
     */
    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    @Test
    public void subscribesFromTheProductPage() {
        // There is one item here. Its amount 10000 less investAmount 2500.5 gives the 7499.50 the
        // test waits for, and annualRate 0.085 is expected on screen as 8.5.
        app.backend.answer("/borrowApp/findBorrowListRedemp.mxd", ok("{\"result\":\"1\",\"RedemptionVoList\":[{\"borrowId\":31,"
                + "\"title\":\"活元佳第31期\",\"investPercentInt\":25,\"annualRate\":0.085,\"amount\":10000,\"investAmount\":2500.5,"
                + "\"restrictionAmount\":5000,\"leaveToInvest\":0,\"status\":1}]}"));
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", ok("{\"ruleContent\":\"随时赎回|按日计息\"}"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ActiveFragment.newInstance(0)).commitNow();
        // The list fills only after the driver delivers the answer, so every text check waits for
        // this figure first.
        until(app, () -> AppDriver.texts(host).contains("7499.50元"));
        String texts = AppDriver.texts(host);
        // Title and rate appear next to each other in the joined texts, separated by a newline.
        assertTrue(texts, texts.contains("活元佳第31期\n8.5\n"));
        assertTrue(texts, texts.contains("10000.00元"));

        // The buy button yields an intent that the test opens itself; its activeId 31 comes from
        // the item's borrowId.
        host.findViewById(R.id.bt_buy_now).performClick();
        Intent buyIntent = AccountScreens.nextIntent(app, host);
        assertEquals(31, buyIntent.getIntExtra("activeId", 0));
        // These answers are registered before app.open because the buy screen requests them on
        // start, which the borrowId check below confirms without any further action.
        app.backend.answer("/account/findAccount.mxd", ok("{\"availableAmount\":800.5}"));
        app.backend.answer("/borrow/findBorrowInfo.mxd", ok("{\"amount\":10000,\"investAccount\":2500,\"restrictionAmount\":5000}"));
        app.backend.answer("/invest/getInvestAmount.mxd", ok("{\"amount\":1000}"));
        app.backend.answer("/borrowApp/findInvestNoticeConf.mxd", ok("{\"investMsg\":\"认购后次日计息\",\"imgUrl\":\"\"}"));
        TimelyBenefitsBuyActivity buy = app.open(TimelyBenefitsBuyActivity.class, buyIntent);
        // 4000.0 is restrictionAmount 5000 less the 1000 from getInvestAmount, so waiting for it
        // confirms both answers were rendered.
        until(app, () -> AppDriver.texts(buy).contains("4000.0元"));
        texts = AppDriver.texts(buy);
        assertTrue(texts, texts.contains("800.50元"));
        assertTrue(texts, texts.contains("认购后次日计息"));
        // The per-user amount request is keyed by the same 31 that arrived as activeId.
        assertEquals("31", app.backend.last("/invest/getInvestAmount.mxd").fields.get("borrowId"));

        buy.findViewById(R.id.submit_btn).performClick();
        // Validation runs in a fixed order: empty amount first, then an amount over the limit,
        // then a missing password.
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_buy_amount)).setText("1234567890");
        buy.findViewById(R.id.submit_btn).performClick();
        // 1234567890 is far above the 4000.0 limit shown, so the limit check fires before the
        // password check.
        assertEquals("购买金额不能大于交易限额", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_buy_amount)).setText("500");
        buy.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_pwd)).setText("123456");
        // A purchase needs both answers: the purchase itself and the statistics call that follows
        // it with the same amount.
        app.backend.answer("/invest/app/investSeptadTicket.mxd", ok("{\"result\":\"1\",\"msg\":\"认购成功\"}"));
        app.backend.answer("/appUser/saveUserStatistics.mxd", ok("{}"));
        buy.findViewById(R.id.submit_btn).performClick();
        // A successful purchase finishes the buy screen, and the toast shows the msg from the
        // answer.
        until(app, buy::isFinishing);
        assertEquals("认购成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = app.backend.last("/invest/app/investSeptadTicket.mxd").fields;
        assertEquals("31", sent.get("borrowId"));
        assertEquals("500", sent.get("amount"));
        // The password goes out encoded with PasswordEncoder, not as the typed digits.
        assertEquals(PasswordEncoder.encode("123456"), sent.get("investPwd"));
        assertEquals("500", app.backend.last("/appUser/saveUserStatistics.mxd").fields.get("amount"));
    }

    /**
     * leaveToInvest 3000 shows the countdown in place of the buy button. Running the driver 3500,
     * past that 3000, swaps them back.
     */
    @Test
    public void buyingOpensWhenTheCountdownEnds() {
        app.backend.answer("/borrowApp/findBorrowListRedemp.mxd", ok("{\"result\":\"1\",\"RedemptionVoList\":[{\"borrowId\":31,"
                + "\"title\":\"活元佳第31期\",\"annualRate\":0.085,\"amount\":10000,\"leaveToInvest\":3000,\"status\":1}]}"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ActiveFragment.newInstance(0)).commitNow();
        until(app, () -> host.findViewById(R.id.rl_time_ount_down).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.bt_buy_now).getVisibility());
        app.run(3500);
        assertEquals(View.VISIBLE, host.findViewById(R.id.bt_buy_now).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rl_time_ount_down).getVisibility());
    }

    /**
     * Status 6, with investAmount equal to amount, renders the 标已满 label and a disabled buy
     * button.
     */
    @Test
    public void aFullProductCannotBeBought() {
        app.backend.answer("/borrowApp/findBorrowListRedemp.mxd", ok("{\"result\":\"1\",\"RedemptionVoList\":[{\"borrowId\":31,"
                + "\"title\":\"活元佳第31期\",\"annualRate\":0.085,\"amount\":10000,\"investAmount\":10000,\"status\":6}]}"));
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ActiveFragment.newInstance(0)).commitNow();
        until(app, () -> AppDriver.texts(host).contains("标已满"));
        assertFalse(host.findViewById(R.id.bt_buy_now).isEnabled());

        // A refused list answer (result 0) is reported by toasting its msg. loadData2 reloads the
        // list without recreating the fragment.
        app.backend.answer("/borrowApp/findBorrowListRedemp.mxd", ok("{\"result\":\"0\",\"msg\":\"暂无活元佳\"}"));
        ((ActiveFragment) host.getSupportFragmentManager().getFragments().get(0)).loadData2();
        until(app, () -> "暂无活元佳".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The RevenueManager travels as the revenueReq extra, and its investId 77 keys each redemption
     * request.
     */
    @Test
    public void redeemsAnInvestment() {
        RevenueManager investment = new RevenueManager();
        investment.investId = "77";
        investment.investAmount = "3000";
        investment.annualRate = 0.085;
        investment.totalIncome = "12.34";
        // The redemption endpoints reply with results rather than result inside the ok envelope.
        // availableAmount 3000 is the cap that the typed amount is checked against later.
        app.backend.answer("/redemption/applyRedemption.mxd", ok("{\"results\":\"1\",\"availableAmount\":\"3000\","
                + "\"feePercentage\":\"3\",\"unincomeAmount\":\"3010.5\"}"));
        app.backend.answer("/redemption/getUnincomeAmount.mxd", ok("{\"feeAmount\":\"1\",\"unincomeAmount\":\"1000.2\"}"));
        ActiveGoodInfoActivity detail = app.open(ActiveGoodInfoActivity.class, new Intent().putExtra("revenueReq", investment));
        // Waiting for the button to become enabled means applyRedemption has been answered.
        until(app, () -> detail.findViewById(R.id.bt_redemption).isEnabled());
        assertEquals("77", app.backend.last("/redemption/applyRedemption.mxd").fields.get("investId"));
        assertTrue(AppDriver.texts(detail).contains("12.34"));

        detail.findViewById(R.id.bt_redemption).performClick();
        // The detail screen starts the redeem screen with an intent that the test picks up and
        // opens itself.
        TimelyBenefitsRedemptionActivity redeem = app.open(TimelyBenefitsRedemptionActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(AppDriver.texts(redeem).contains("3000元"));
        ((EditText) redeem.findViewById(R.id.et_redemption_amount)).setText("4000");
        // The amount is checked as it is typed: 4000 exceeds the 3000 cap and toasts without any
        // button press.
        assertEquals("您输入的金额大于当前可赎回金额", ShadowToast.getTextOfLatestToast());
        ((EditText) redeem.findViewById(R.id.et_redemption_amount)).setText("1000");
        // A valid amount makes the screen ask getUnincomeAmount for that amount and show the
        // 1000.2 it returns.
        until(app, () -> AppDriver.texts(redeem).contains("1000.2元"));
        assertEquals("1000", app.backend.last("/redemption/getUnincomeAmount.mxd").fields.get("amount"));
        ((EditText) redeem.findViewById(R.id.et_pwd)).setText("123456");

        // results 5 toasts a wrong-password message and leaves the form open, so it can be
        // submitted again once the answer becomes 1.
        app.backend.answer("/redemption/doApplyRedemption.mxd", ok("{\"results\":\"5\"}"));
        redeem.findViewById(R.id.submit_btn).performClick();
        until(app, () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        app.backend.answer("/redemption/doApplyRedemption.mxd", ok("{\"results\":\"1\"}"));
        redeem.findViewById(R.id.submit_btn).performClick();
        // Success shows a dialog, and pressing its btn_me finishes both the redeem screen and the
        // detail screen beneath it.
        until(app, LoginSteps::dialogShown);
        assertTrue(LoginSteps.dialog().contains("赎回申请已提交"));
        Map<String, String> sent = app.backend.last("/redemption/doApplyRedemption.mxd").fields;
        assertEquals("77", sent.get("investId"));
        assertEquals("1000", sent.get("amount"));
        assertEquals(PasswordEncoder.encode("123456"), sent.get("payPassword"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_me).performClick();
        assertTrue(redeem.isFinishing());
        assertTrue(detail.isFinishing());
    }

    /**
     * The log list first asks for pageNo 1 and shows amounts with a ￥ prefix.
     */
    @Test
    public void listsAccountLogsAndRedemptions() {
        app.backend.answer("/accountLog/findAccountLog.mxd", ok("{\"totalRow\":1,\"list\":[{\"accountLogType\":\"赎回\","
                + "\"createTime\":\"\",\"amount\":1000.0,\"availableAmount\":1800.5}]}"));
        TransactionHistoryActivity logs = app.open(TransactionHistoryActivity.class, new Intent());
        ListView list = (ListView) logs.findViewById(R.id.transaction_history_listview);
        until(app, () -> rows(list).contains("赎回"));
        assertTrue(rows(list), rows(list).contains("￥1000.0"));
        assertEquals("1", app.backend.last("/accountLog/findAccountLog.mxd").fields.get("pageNo"));

        // An empty redemption track is reported by a toast, and the request asks for pageSize 4.
        app.backend.answer("/redemption/findRedemptionTrack.mxd", ok("{\"totalRow\":0,\"list\":[]}"));
        app.open(RedemptionHistoryActivity.class, new Intent());
        until(app, () -> "无赎回记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", app.backend.last("/redemption/findRedemptionTrack.mxd").fields.get("pageSize"));
    }
}

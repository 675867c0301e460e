/*
 * Robolectric tests of DepositRechargeManageActivity. setUp scripts the balance caption and the
 * first page of records, then opens the screen. A top-up sends the amount and a callback name and
 * starts DepositRechargeWebkitActivity for a result. A returned result code 1 clears the amount,
 * moves the pager to the records tab and checks its radio button. The other tests cover the local
 * amount checks, refusals from the server, a failed records load, and the two transfer-instruction
 * entries.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The top-up screen with its form tab (DepositRechargeFragment) and records tab (DepositRechargeRecordFragment). */
@RunWith(RobolectricTestRunner.class)
public class DepositRechargeManageActivityTest {

    private AppDriver app;
    private DepositRechargeManageActivity screen;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        // The caption holds HTML, and the first test finds its text without the tags, so the tab
        // renders it rather than showing it raw.
        Custody.answer(app, "/app/withdraw/findBalanceCaption.mxd", Custody.ok("{\"result\":\"1\",\"caption\":\"<b>单笔充值上限5万元</b>\"}"));
        // sumAmount "12345.6" must appear as "￥12345.60元", formatted to two decimals. Each list
        // row shows the amount and the status on two lines.
        Custody.answer(app, "/app/depositRecharge/rechargeList.mxd", Custody.ok("{\"sumAmount\":\"12345.6\",\"totalRow\":1,"
                + "\"list\":[{\"amount\":\"500.00\",\"status\":\"充值成功\",\"createTime\":1500000000000}]}"));
        screen = Custody.open(app, DepositRechargeManageActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Sets the amount, taps top-up and runs 1500 ms so that the request, toast or started activity
     * is in place before asserting.
     */
    private void recharge(String amount) {
        ((EditText) screen.findViewById(R.id.recharge_money_amount_et)).setText(amount);
        screen.findViewById(R.id.recharge_btn).performClick();
        app.run(1500);
    }

    @Test
    public void topsUpOnTheBankPageAndThenShowsTheRecords() {
        // type 1 marks the top-up caption; the withdraw screen asks with type 2. The records
        // request starts at page 1 with 10 rows per page.
        assertEquals("1", app.backend.last("/app/withdraw/findBalanceCaption.mxd").fields.get("type"));
        Map<String, String> list = app.backend.last("/app/depositRecharge/rechargeList.mxd").fields;
        assertEquals("1", list.get("pageNo"));
        assertEquals("10", list.get("pageSize"));
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("单笔充值上限5万元"));
        ((ViewPager) screen.findViewById(R.id.vp_recharge)).setCurrentItem(1);
        // The pager switch needs app time for the records fragment to lay out before its texts are
        // read.
        app.run(300);
        texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("￥12345.60元"));
        assertTrue(texts, texts.contains("￥500.00\n充值成功"));
        ((ViewPager) screen.findViewById(R.id.vp_recharge)).setCurrentItem(0);
        // Moving the pager back to page 0 must also check the tab's rb_tendering radio button.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_tendering)).isChecked());

        // jdRechargeRes.actionUrl becomes the url of the WebViewData "data" extra, and parameters
        // becomes the "params" extra.
        Custody.answer(app, "/app/depositRecharge/appToRechargeNew.mxd", Custody.ok("{\"result\":\"success\","
                + "\"jdRechargeRes\":{\"actionUrl\":\"https://bank.example/recharge\",\"parameters\":\"x=1\"}}"));
        recharge("100");
        Map<String, String> sent = app.backend.last("/app/depositRecharge/appToRechargeNew.mxd").fields;
        assertEquals("100", sent.get("amount"));
        assertEquals("u7", sent.get("userId"));
        assertEquals("rechargeSuccessCallBack", sent.get("transactionUrl"));
        Intent web = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DepositRechargeWebkitActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://bank.example/recharge", ((WebViewData) web.getSerializableExtra("data")).url);
        assertEquals("x=1", web.getStringExtra("params"));

        // Code 1 with a url_recharge extra is the result DepositRechargeWebkitActivity sets when
        // it sees the callback URL, and the callback name sent in transactionUrl appears in that
        // URL.
        shadowOf(screen).receiveResult(web, 1, new Intent().putExtra("url_recharge", "https://m.example/rechargeSuccessCallBack?r=0"));
        app.run(300);
        assertEquals("", ((EditText) screen.findViewById(R.id.recharge_money_amount_et)).getText().toString());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_recharge)).getCurrentItem());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_retrieveing)).isChecked());
    }

    @Test
    public void checksTheAmountAndShowsTheServersRefusal() {
        // Each pair is an amount and its expected toast: empty, zero, a fraction and an amount
        // above the limit. The first assert argument names the case that failed, and none of them
        // may reach the server.
        String[][] cases = {{"", "充值金额不能为空"}, {"0", "请输入正整数"}, {"1.5", "请输入正整数"}, {"123456789", "充值金额不能超过交易限额"}};
        for (String[] c : cases) {
            recharge(c[0]);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, app.backend.last("/app/depositRecharge/appToRechargeNew.mxd"));

        // A top-level result "0" without ok's wrapper makes the screen toast errorMsg.
        Custody.answer(app, "/app/depositRecharge/appToRechargeNew.mxd", "{\"result\":\"0\",\"errorMsg\":\"存管账户未激活\"}");
        recharge("100");
        assertEquals("存管账户未激活", ShadowToast.getTextOfLatestToast());
        // Even on success, a msg with an empty jdRechargeRes must be shown as a toast, and no bank
        // page is started.
        Custody.answer(app, "/app/depositRecharge/appToRechargeNew.mxd", Custody.ok("{\"result\":\"success\",\"msg\":\"银行维护中\",\"jdRechargeRes\":{}}"));
        recharge("100");
        assertEquals("银行维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // A records answer that is not JSON fails to parse when a second screen opens. The screen
        // must show the network toast and not leave its latest dialog showing.
        Custody.answer(app, "/app/depositRecharge/rechargeList.mxd", "服务器错误");
        Custody.open(app, DepositRechargeManageActivity.class, null);
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void transferInstructionsOpenForAlipayAndBank() {
        // The two entries start DepositRechargeChannelExplainActivity with type "zfb" or "bank",
        // the values its own tests open it with.
        screen.findViewById(R.id.rl_zfb).performClick();
        Intent zfb = shadowOf(screen).getNextStartedActivity();
        assertEquals(DepositRechargeChannelExplainActivity.class.getName(), zfb.getComponent().getClassName());
        assertEquals("zfb", zfb.getStringExtra("type"));
        screen.findViewById(R.id.rl_bank).performClick();
        assertEquals("bank", shadowOf(screen).getNextStartedActivity().getStringExtra("type"));
    }
}

/*
 * Robolectric tests of DepositWithdrawManageActivity. setUp scripts a balance of 1000.5 with its
 * caption, one records page with a withdraw count and fee, and a fee of 2 for any amount, then
 * opens the screen. A withdrawal asks for the fee, then for checkToWithdraw. Result 1 calls
 * toWithdraw and starts DepositWithdrawWebkitActivity for a result, result 2 shows the server's
 * msg in a dialog, and result 3 opens DepositWithdrawNextActivity. A result code 2 from the bank
 * page clears the form, disables submit and moves to the records tab.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The withdraw screen with its form tab (DepositWithdrawFragment) and records tab (DepositWithdrawRecordFragment). */
@RunWith(RobolectricTestRunner.class)
public class DepositWithdrawManageActivityTest {

    private AppDriver app;
    private DepositWithdrawManageActivity screen;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        // The balance of 1000.5 is the limit behind the available-balance check, so 1000.51 is
        // rejected. The caption is also passed on as the next step's prompt.
        Custody.answer(app, "/app/withdraw/findBalanceCaption.mxd", Custody.ok("{\"result\":\"1\",\"balance\":1000.5,\"caption\":\"每月前3笔免费\"}"));
        Custody.answer(app, "/app/withdraw/withdrawList.mxd", Custody.ok("{\"withdrawCount\":\"3\",\"fee\":\"4.00\",\"totalRow\":1,"
                + "\"list\":[{\"amount\":\"200.00\",\"status\":\"提现成功\",\"createTime\":1500000000000}]}"));
        // A fee of 2 is shown as "2.0元", and it is the bound that an amount of 2 fails in the
        // refusal test.
        Custody.answer(app, "/depositWithdraw/caculateWithdrawRecordCost.mxd", Custody.ok("{\"fee\":2}"));
        screen = Custody.open(app, DepositWithdrawManageActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Runs 2500 ms of app time because one withdrawal chains the fee, check and withdraw requests
     * before its outcome appears.
     */
    private void withdraw(String amount) {
        ((EditText) screen.findViewById(R.id.et_withdraw_deposit_amount)).setText(amount);
        screen.findViewById(R.id.submit_btn).performClick();
        app.run(2500);
    }

    private void check(String data) {
        Custody.answer(app, "/depositWithdraw/checkToWithdraw.mxd", Custody.ok(data));
    }

    @Test
    public void withdrawsOnTheBankPageAndThenShowsTheRecords() {
        // type 2 asks for the withdraw caption; the top-up screen uses type 1.
        assertEquals("2", app.backend.last("/app/withdraw/findBalanceCaption.mxd").fields.get("type"));
        assertEquals("1", app.backend.last("/app/withdraw/withdrawList.mxd").fields.get("pageNo"));
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("1000.5元") && texts.contains("每月前3笔免费"));
        ((ViewPager) screen.findViewById(R.id.vp_container)).setCurrentItem(1);
        app.run(300);
        texts = AppDriver.texts(screen);
        // withdrawCount "3" shows as "3笔" and fee "4.00" shows as "￥4.00元" on the records tab.
        assertTrue(texts, texts.contains("3笔") && texts.contains("￥4.00元"));
        ((ViewPager) screen.findViewById(R.id.vp_container)).setCurrentItem(0);

        check("{\"result\":\"1\"}");
        // TARGET_URL becomes the WebViewData url, parameters becomes "params", and FORGERPWD_URL
        // is passed on under its own name.
        Custody.answer(app, "/depositWithdraw/toWithdraw.mxd", Custody.ok("{\"result\":\"success\",\"jdWithdrawRes\":{"
                + "\"TARGET_URL\":\"https://bank.example/withdraw\",\"parameters\":\"w=1\",\"FORGERPWD_URL\":\"forgerPwdUrl.com\"}}"));
        withdraw("100");
        assertEquals("100", app.backend.last("/depositWithdraw/caculateWithdrawRecordCost.mxd").fields.get("amount"));
        assertTrue(AppDriver.texts(screen).contains("2.0元"));
        assertEquals("100", app.backend.last("/depositWithdraw/checkToWithdraw.mxd").fields.get("amount"));
        Map<String, String> sent = app.backend.last("/depositWithdraw/toWithdraw.mxd").fields;
        assertEquals("100", sent.get("amount"));
        // The callback key here is transaction_url, with an underscore, unlike the top-up
        // request's transactionUrl.
        assertEquals("jiangXiBank/withdraw/callBack", sent.get("transaction_url"));
        Intent web = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DepositWithdrawWebkitActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://bank.example/withdraw", ((WebViewData) web.getSerializableExtra("data")).url);
        assertEquals("w=1", web.getStringExtra("params"));
        assertEquals("forgerPwdUrl.com", web.getStringExtra("FORGERPWD_URL"));

        // Result code 2 with url_withdraw must reset the form and show the records. The top-up
        // screen uses code 1 and url_recharge.
        shadowOf(screen).receiveResult(web, 2, new Intent().putExtra("url_withdraw", "https://m.example/jiangXiBank/withdraw/callBack?s=1"));
        app.run(300);
        assertEquals("", ((EditText) screen.findViewById(R.id.et_withdraw_deposit_amount)).getText().toString());
        assertFalse(screen.findViewById(R.id.submit_btn).isEnabled());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_container)).getCurrentItem());
    }

    @Test
    public void aLargeWithdrawalGoesToTheInterbankNumberStep() {
        // Result 3 starts the next step with the typed amount and the caption from setUp, and it
        // calls no bank page.
        check("{\"result\":\"3\"}");
        withdraw("600");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DepositWithdrawNextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("600", next.getStringExtra("withdrawAmount"));
        assertEquals("每月前3笔免费", next.getStringExtra("withdrawPrompt"));
    }

    @Test
    public void checksAmountBalanceAndFeeAndShowsTheServersRefusals() {
        // Both amounts fail on the screen itself: 1000.51 is above the 1000.5 balance and 0 is not
        // above zero, so no fee request is sent.
        withdraw("1000.51");
        assertEquals("提现金额不能大于可用余额", ShadowToast.getTextOfLatestToast());
        withdraw("0");
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/depositWithdraw/caculateWithdrawRecordCost.mxd"));

        check("{\"result\":\"1\"}");
        // An amount of 2 is not above the fee of 2.0, so the screen refuses it with the
        // limited-amount toast that quotes the fee.
        withdraw("2");
        assertEquals("您的提现金额≤2.0元，提现金额受限！\n您下月仍享有免手续费提现机会哟！", ShadowToast.getTextOfLatestToast());
        // Result 2 shows msg in a dialog, read through Custody.dialogText, and stops before
        // toWithdraw.
        check("{\"result\":\"2\",\"msg\":\"今日提现次数已满\"}");
        withdraw("100");
        assertEquals("今日提现次数已满", Custody.dialogText());
        assertNull(app.backend.last("/depositWithdraw/toWithdraw.mxd"));

        // A toWithdraw result of "fail" makes the screen toast jdWithdrawRes.msg.
        Custody.answer(app, "/depositWithdraw/toWithdraw.mxd", Custody.ok("{\"result\":\"fail\",\"jdWithdrawRes\":{\"msg\":\"银行卡状态异常\"}}"));
        check("{\"result\":\"1\"}");
        withdraw("100");
        assertEquals("银行卡状态异常", ShadowToast.getTextOfLatestToast());

        // An unwrapped result "0" for the fee shows the fee-failure toast and "-- 元". Even though
        // the check answer is result 3, no next screen starts, so a failed fee stops the
        // withdrawal.
        Custody.answer(app, "/depositWithdraw/caculateWithdrawRecordCost.mxd", "{\"result\":\"0\"}");
        check("{\"result\":\"3\"}");
        withdraw("100");
        assertEquals("手续费计算失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(screen).contains("-- 元"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of the fund screens, run against canned answers set in setUp. Those answers
 * cover the fund list, one fund's info, an auth status, a pay-password check and the bank account.
 * The fund helper opens the list, taps the only fund and opens the detail screen from the started
 * intent. The buy and redeem tests continue from there into their own screens the same way. They
 * check the local validation toasts first, then a refused and an accepted submit, and expect the
 * screen to finish once the result dialog is dismissed. A separate test covers the transaction
 * list and the end of its paging.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.mobile.base.util.PasswordEncoder;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.view.ResultDialog;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The fund screens: my funds, a fund, buying and redeeming shares, and the transaction list. */
@RunWith(RobolectricTestRunner.class)
public class MyFundInfoActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        // One fund, F1, with 1200.5 shares; redeem-all later has to copy that share count exactly.
        app.backend.answer("/finance/fnUser/findUserFundInfo.mxd", ok("{\"totalRow\":1,\"list\":[{\"fundId\":\"F1\","
                + "\"fundNo\":\"000001\",\"fundAbbrev\":\"货币A\",\"fundShares\":1200.5,\"marketValue\":\"1201.00\"}]}"));
        // A purchaseDiscountFee of 0.15 is shown as 0.15%, which fund() waits for. A
        // showMinSubscript of 100 becomes the buy hint 100.0 with a suffix, and a redempDays of 3
        // appears in the redeem success text.
        app.backend.answer("/finance/fnFundInfo/findFnFundInfo.mxd", ok("{\"fnFundId\":\"F1\",\"fundAbbrev\":\"货币A\","
                + "\"fundType\":\"FUND_STOCK\",\"purchaseDiscountFee\":\"0.15\",\"minHold\":\"10\",\"redempDays\":\"3\",\"showMinSubscript\":100}"));
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
        app.backend.answer("/userPayPW/checkPayPassword.mxd", ok("{\"result\":\"2\"}"));
        // Both submit screens show this card number masked, keeping its first three and last four
        // digits.
        app.backend.answer("/finance/fnUser/findUserAccountInfo.mxd", ok("{\"banknum\":\"6222021234567890\",\"bankImg\":\"\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    /** My funds, then the first fund's page. */
    private FundDetailActivity fund() {
        MyFundInfoActivity mine = app.open(MyFundInfoActivity.class, new Intent());
        ListView list = (ListView) mine.findViewById(R.id.lv_contact);
        until(app, () -> rows(list).contains("货币A(000001)"));
        assertTrue(rows(list), rows(list).contains("持有份额：1200.5\n市值 1201.00"));
        // Position 1 opens F1, the only fund, as the fnFundId extra confirms.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals("F1", open.getStringExtra("fnFundId"));
        FundDetailActivity fund = app.open(FundDetailActivity.class, open);
        until(app, () -> AppDriver.texts(fund).contains("0.15%"));
        return fund;
    }

    @Test
    public void buysAFund() {
        FundDetailActivity fund = fund();
        fund.findViewById(R.id.bt_fund_buy).performClick();
        BuyFundActivity buy = app.open(BuyFundActivity.class, shadowOf(fund).getNextStartedActivity());
        until(app, () -> AppDriver.texts(buy).contains("622*************7890"));
        assertTrue(AppDriver.texts(buy), AppDriver.texts(buy).contains("货币A\n"));
        assertEquals("100.0元起购", ((EditText) buy.findViewById(R.id.et_buy_fund_money)).getHint().toString());
        // The buy screen asks for auth with authTypeId 2.
        assertEquals("2", app.backend.last("/auth/findAuth.mxd").fields.get("authTypeId"));

        // An empty amount and then an empty password are each refused with a toast straight after
        // the tap, before any purchase answer is set.
        buy.findViewById(R.id.bt_commit).performClick();
        assertEquals("申购金额为空", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_buy_fund_money)).setText("500");
        buy.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.et_deal_password)).setText("123456");

        // A result of "0" shows errorMsg in an alert. ProgressDialog is a subclass of AlertDialog,
        // so the wait excludes it to skip the loading dialog.
        app.backend.answer("/finance/fundPurchase/fundPurchase.mxd", "{\"result\":\"0\",\"errorMsg\":\"余额不足\"}");
        buy.findViewById(R.id.bt_commit).performClick();
        until(app, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(LoginSteps.dialog().contains("余额不足"));
        ShadowDialog.getLatestDialog().dismiss();

        // On success the request carries the fund id, the amount as typed and the password passed
        // through PasswordEncoder.encode. A ResultDialog follows, and dismissing it plus 100 ms of
        // app time finishes the screen.
        app.backend.answer("/finance/fundPurchase/fundPurchase.mxd", ok("{}"));
        buy.findViewById(R.id.bt_commit).performClick();
        until(app, () -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        Map<String, String> sent = app.backend.last("/finance/fundPurchase/fundPurchase.mxd").fields;
        assertEquals("F1", sent.get("fnFundId"));
        assertEquals("500", sent.get("purchaseAmount"));
        assertEquals(PasswordEncoder.encode("123456"), sent.get("password"));
        assertTrue(LoginSteps.dialog().contains("提交成功"));
        ShadowDialog.getLatestDialog().dismiss();
        app.run(100);
        assertTrue(buy.isFinishing());
    }

    @Test
    public void redeemsAllShares() {
        FundDetailActivity fund = fund();
        fund.findViewById(R.id.bt_fund_redeem).performClick();
        RedemptionFundActivity redeem = app.open(RedemptionFundActivity.class, shadowOf(fund).getNextStartedActivity());
        until(app, () -> AppDriver.texts(redeem).contains("622*************7890"));
        assertTrue(AppDriver.texts(redeem), AppDriver.texts(redeem).contains("货币A\n"));
        redeem.findViewById(R.id.bt_commit).performClick();
        assertEquals("赎回份额为空", ShadowToast.getTextOfLatestToast());
        // Redeem-all fills in the 1200.5 shares from the fund list.
        redeem.findViewById(R.id.bt_redemption_all).performClick();
        assertEquals("1200.5", ((EditText) redeem.findViewById(R.id.et_redemption_fund_money)).getText().toString());
        redeem.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
        ((EditText) redeem.findViewById(R.id.et_deal_password_redemption)).setText("123456");
        // The success dialog states arrival in three working days, which comes from redempDays.
        app.backend.answer("/finance/fundRedeem/findRedeem.mxd", ok("{}"));
        redeem.findViewById(R.id.bt_commit).performClick();
        until(app, () -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        assertEquals("1200.5", app.backend.last("/finance/fundRedeem/findRedeem.mxd").fields.get("redemptionShare"));
        assertTrue(LoginSteps.dialog(), LoginSteps.dialog().contains("预计3个工作日到账"));
        ShadowDialog.getLatestDialog().dismiss();
        app.run(100);
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void listsFundTransactions() {
        // A row heading joins fundName and transType with a space. The request asks for page 1 for
        // user u1.
        app.backend.answer("/finance/userTransInfo/transDetails.mxd", ok("{\"totalRow\":1,\"list\":[{\"fundName\":\"货币A\","
                + "\"transType\":\"申购\",\"amount\":\"500.00\",\"status\":\"成功\"}]}"));
        FundTransactionDetailActivity screen = app.open(FundTransactionDetailActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.content_listview);
        until(app, () -> rows(list).contains("货币A 申购"));
        assertTrue(rows(list), rows(list).contains("500.00\n成功"));
        Map<String, String> sent = app.backend.last("/finance/userTransInfo/transDetails.mxd").fields;
        assertEquals("u1", sent.get("userId"));
        assertEquals("1", sent.get("pageNum"));
        // With the one row of totalRow 1 already shown, loading more ends with a no-more-data
        // toast.
        screen.onLoadMore(0);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }
}

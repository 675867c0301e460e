/*
 * Drives the custody investment screen opened with a bid bundle, with canned coupon,
 * expected-income, balance and notice answers. The first test checks the lookups made on open, the
 * confirm dialog, the form request and the hand-off to DepositWebInvestActivity, and its success
 * result leading to the transactions screen. The second test covers the amount cap, the top-up
 * prompts and a refused coupon exchange.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.TransactionManagementActivity;
import com.mibevia.app.view.ExchangeDialog;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Investing in a custody bid: the screen BidDetailActivity opens with the bid's bundle. */
@RunWith(RobolectricTestRunner.class)
public class InvestDepositActivityTest {

    private AppDriver app;
    private InvestDepositActivity screen;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        // All four answers must be registered before the screen opens, because it requests them in
        // onCreate. The income answer is not wrapped by Custody.ok, and the screen still shows its
        // data as "250.5元".
        Custody.answer(app, "/couponTicket/findAllCanUseCouponTicket.mxd", Custody.ok("{\"usetotalCount\":\"2\",\"nousetotalCount\":\"1\",\"uselist\":[]}"));
        Custody.answer(app, "/invest/getRespectIncome.mxd", "{\"result\":\"1\",\"data\":250.5}");
        Custody.answer(app, "/app/withdraw/findBalanceCaption.mxd", Custody.ok("{\"result\":\"1\",\"balance\":8000}"));
        Custody.answer(app, "/borrowApp/findInvestNoticeConf.mxd", Custody.ok("{\"investMsg\":\"\"}"));
        Bundle bid = new Bundle();
        bid.putString("borrowType", "优选标");
        bid.putInt("realBorrowType", 1);
        bid.putInt("borrowId", 77);
        bid.putDouble("annualRate", 0.1);
        // The remaining amount is amount minus investAccount, 100000 − 40000 = 60000. It appears
        // as "60000.0" and is the cap the second test runs into.
        bid.putDouble("amount", 100000);
        bid.putDouble("investAccount", 40000);
        bid.putInt("loanPeriodType", 1);
        bid.putInt("repaymentType", 1);
        bid.putInt("loanPeriod", 6);
        bid.putInt("isSpecialBorrow", 0);
        bid.putString("depositoryFlag", "1");
        // This 5000 is pre-filled as the investment, sent as "amount" to the coupon and form
        // requests, and shown as "5000".
        bid.putDouble("investAmount", 5000);
        screen = Custody.open(app, InvestDepositActivity.class, bid);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void investsOnTheBankPageAndGoesToTheTransactions() {
        Map<String, String> tickets = app.backend.last("/couponTicket/findAllCanUseCouponTicket.mxd").fields;
        assertEquals("5000", tickets.get("amount"));
        assertEquals("77", tickets.get("borrowId"));
        // loanPeriod 6 is sent to the income estimate as "month".
        assertEquals("6", app.backend.last("/invest/getRespectIncome.mxd").fields.get("month"));
        assertEquals("2", app.backend.last("/app/withdraw/findBalanceCaption.mxd").fields.get("type"));
        String texts = AppDriver.texts(screen);
        for (String shown : new String[]{"立即抢投", "本标的仅可使用银行存管账户余额进行投资！", "8000.0", "60000.0", "5000", "250.5元", "2", "3"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }

        screen.findViewById(R.id.bt_invest).performClick();
        app.run(300);
        // The form answer is registered after the invest click but before the dialog's OK button,
        // because only that OK triggers the request.
        Custody.answer(app, "/invest/getInvestFormParams.mxd", Custody.ok("{\"result\":\"1\",\"TARGET_URL\":\"https://bank.example/invest\","
                + "\"parameters\":\"i=1\",\"TRANSACTION_URL\":\"jiangXiBank/invest/onSuccess\",\"FORGERPWD_URL\":\"forgerPwdUrl.com\"}"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        app.run(1500);
        Map<String, String> form = app.backend.last("/invest/getInvestFormParams.mxd").fields;
        assertEquals("77", form.get("borrowId"));
        assertEquals("5000", form.get("amount"));
        // No coupon is chosen, because the canned use list is empty, so ticketId is sent empty
        // rather than left out.
        assertEquals("", form.get("ticketId"));
        assertEquals("jiangXiBank/invest/onSuccess", form.get("transActionUrl"));
        Intent web = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DepositWebInvestActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://bank.example/invest", web.getStringExtra("url"));
        assertEquals("i=1", web.getStringExtra("params"));
        assertEquals("forgerPwdUrl.com", web.getStringExtra("forger_pwd_url"));

        // Result code 1 with the onSuccess path opens TransactionManagementActivity marked
        // "depositInvest" and finishes this screen.
        shadowOf(screen).receiveResult(web, 1, new Intent().putExtra("result", "jiangXiBank/invest/onSuccess"));
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionManagementActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("depositInvest", done.getStringExtra("from"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void capsTheAmountAsksToTopUpAndExchangesCodes() {
        EditText input = (EditText) screen.findViewById(R.id.input_money);
        // Typing 70000 is cut back at once to the 60000 remaining on the bid.
        input.setText("70000");
        assertEquals("60000", input.getText().toString());
        screen.findViewById(R.id.bt_invest).performClick();
        app.run(300);
        // With 60000 typed against a balance of 8000, the invest click shows a top-up dialog
        // instead of the confirm dialog, and confirming it opens the recharge screen.
        assertEquals("可用余额不足，请先充值！", Custody.dialogText());
        Custody.confirmDialog(app);
        assertEquals(DepositRechargeManageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals(DepositRechargeManageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.bt_exchange_ticket).performClick();
        ExchangeDialog exchange = (ExchangeDialog) ShadowDialog.getLatestDialog();
        exchange.confirmButton.performClick();
        // An empty code is refused locally with a toast, before any request.
        assertEquals("请输入兑换码！", ShadowToast.getTextOfLatestToast());
        Custody.answer(app, "/couponTicket/updateCouponTicketUsername.mxd", Custody.ok("{\"result\":\"0\",\"msg\":\"兑换码已使用\"}"));
        exchange.codeInput.setText("ABC123");
        exchange.confirmButton.performClick();
        app.run(1500);
        assertEquals("ABC123", app.backend.last("/couponTicket/updateCouponTicketUsername.mxd").fields.get("ticketNumber"));
        assertEquals(View.VISIBLE, exchange.errorText.getVisibility());
        assertEquals("兑换码已使用", exchange.errorText.getText().toString());
        // A refused exchange shows the server message in the dialog's error text and clears the
        // typed code.
        assertEquals("", exchange.codeInput.getText().toString());
    }
}

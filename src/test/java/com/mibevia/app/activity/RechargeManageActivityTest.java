/*
 * Runs the top-up screen against a backend that setUp stubs with a successful answer for every
 * endpoint, so each test only re-stubs what it wants to fail. A recharge goes from the amount form
 * to the apply request, then to the bank web page, then back to the screen with a result, and then
 * to a pay-password check. The real-name and card gates show dialogs before any apply request is
 * sent. The MoneyScreens helpers (await, toast, shows, loaded) poll, because answers arrive
 * asynchronously.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.await;
import static com.mibevia.app.activity.MoneyScreens.dialogText;
import static com.mibevia.app.activity.MoneyScreens.loaded;
import static com.mibevia.app.activity.MoneyScreens.ok;
import static com.mibevia.app.activity.MoneyScreens.sent;
import static com.mibevia.app.activity.MoneyScreens.shows;
import static com.mibevia.app.activity.MoneyScreens.started;
import static com.mibevia.app.activity.MoneyScreens.tapDialog;
import static com.mibevia.app.activity.MoneyScreens.toast;
import static com.mibevia.app.activity.MoneyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.fragment.IRechargeRecordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Legacy-account top-up: the amount form, the card and real-name gates, the bank page and the records tab. */
@RunWith(RobolectricTestRunner.class)
public class RechargeManageActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
        // Balance 1234.5 is expected on screen as "1234.50".
        app.backend.answer("/account/findAccount.mxd", ok("{\"enableInvestAmount\":1234.5}"));
        // Status "9" passes the real-name gate.
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
        // Card result "1" passes the card gate.
        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", ok("{\"result\":\"1\",\"cardNo\":\"6222020000001234\"}"));
        app.backend.answer("/recharge/sumRecharge.mxd", ok("{\"fee\":\"0\",\"sumAmount\":\"300\"}"));
        app.backend.answer("/recharge/rechargeList.mxd", ok("{\"totalRow\":\"1\",\"list\":[{\"amount\":\"300\",\"status\":\"成功\",\"createTime\":0}]}"));
        // The pay URL returned here is what the bank page receives as its "url" extra.
        app.backend.answer("/recharge/applyRecharge.mxd", ok("{\"payurl\":\"http://127.0.0.1:9/pay?orderId=88\"}"));
        // Result "0" here is what triggers the set-trade-password prompt at the end of the
        // recharge test.
        app.backend.answer("/userPayPW/checkPayPassword.mxd", ok("{\"result\":\"0\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void rechargeOpensTheBankPageAndTakesBackItsResult() throws Exception {
        RechargeManageActivity screen = app.open(RechargeManageActivity.class, new Intent());
        // Totals use two decimals ("1234.50", "300.00"), but the record row in the line after
        // shows the raw "300".
        assertTrue(shows(app, screen, "可用余额\n￥1234.50"));
        assertTrue(shows(app, screen, "累计充值：\n￥300.00"));
        assertTrue(shows(app, screen, "￥300\n成功"));
        // Waits for the card lookup so the click below does not race it.
        assertTrue(loaded(app, "/bankCard/findOnlyOneCardInfo.mxd"));

        type(screen, R.id.recharge_money_amount_et, "50");
        screen.findViewById(R.id.recharge_btn).performClick();
        Map<String, String> fields = sent(app, "/recharge/applyRecharge.mxd");
        // The typed amount is multiplied by 100 before sending: "50" goes out as "5000".
        assertEquals("5000", fields.get("amount"));
        assertEquals("1001", fields.get("userId"));
        assertEquals("1", fields.get("source"));

        // await polls until started(screen) returns the expected name.
        assertEquals("RechargeWebkitActivity", await(app, () -> started(screen), "RechargeWebkitActivity"));
        // peek leaves the intent in place for app.next and reuses it as the request passed to
        // receiveResult below.
        Intent pay = shadowOf(screen).peekNextStartedActivity();
        assertEquals("http://127.0.0.1:9/pay?orderId=88", pay.getStringExtra("url"));
        RechargeWebkitActivity bank = (RechargeWebkitActivity) app.next(screen);
        WebView web = bank.findViewById(R.id.recharge_webkit_id);
        // The bank's next-step address on the pay host is left to load, while the other address is
        // intercepted, closing the page with result code 1.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:9/pay/step2"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://a.com88/ok"));
        assertTrue(bank.isFinishing());
        assertEquals(1, shadowOf(bank).getResultCode());

        // Hands the bank page's result back to the top-up screen, which then sends the
        // pay-password check.
        shadowOf(screen).receiveResult(pay, 1, shadowOf(bank).getResultIntent());
        assertEquals("1001", sent(app, "/userPayPW/checkPayPassword.mxd").get("userId"));
        String prompt = "您还没有设置交易密码，请设置";
        assertEquals(prompt, await(app, () -> dialogText(R.id.tv_info), prompt));
    }

    @Test
    public void amountRulesAndARefusedRecharge() {
        RechargeManageActivity screen = app.open(RechargeManageActivity.class, new Intent());
        assertTrue(loaded(app, "/bankCard/findOnlyOneCardInfo.mxd"));
        // An empty amount and one with a leading zero are both refused locally; run(300) advances
        // the looper so the toast appears.
        String[][] cases = {{"", "充值金额不能为空"}, {"05", "请输入正整数"}};
        for (String[] c : cases) {
            type(screen, R.id.recharge_money_amount_et, c[0]);
            screen.findViewById(R.id.recharge_btn).performClick();
            app.run(300);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertNull(app.backend.last("/recharge/applyRecharge.mxd"));

        // A raw body with no ok wrapper, result "0": the screen shows errorMsg, starts nothing,
        // and re-enables the recharge button.
        app.backend.answer("/recharge/applyRecharge.mxd", "{\"result\":\"0\",\"errorMsg\":\"超过单日充值限额\",\"data\":null}");
        type(screen, R.id.recharge_money_amount_et, "600");
        screen.findViewById(R.id.recharge_btn).performClick();
        assertEquals("超过单日充值限额", toast(app, "超过单日充值限额"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.findViewById(R.id.recharge_btn).isEnabled());
    }

    @Test
    public void unverifiedOrCardlessUserIsSentToBindACard() {
        // Status "1" shows the real-name prompt as soon as the screen opens; bt_right opens the
        // card-binding screen with no "laiyuan" extra.
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"1\"}"));
        RechargeManageActivity screen = app.open(RechargeManageActivity.class, new Intent());
        String prompt = "您的账号还未进行实名认证，为保证您的财产请实名认证后进行充值";
        assertEquals(prompt, await(app, () -> dialogText(R.id.tv_info), prompt));
        tapDialog(R.id.bt_right);
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetNameAndCardActivity.class.getName(), bind.getComponent().getClassName());
        assertFalse(bind.hasExtra("laiyuan"));

        // These stubs are swapped after the screen opened, and they still take effect, so auth and
        // card are looked up again on the click. A card result of "0" shows the rebind prompt and
        // sends the bind screen laiyuan 1.
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", ok("{\"result\":\"0\"}"));
        type(screen, R.id.recharge_money_amount_et, "50");
        screen.findViewById(R.id.recharge_btn).performClick();
        prompt = "为了保护你的资金安全，安鑫宝手机上线同卡进出，请您重新绑定银行卡";
        assertEquals(prompt, await(app, () -> dialogText(R.id.tv_info), prompt));
        assertNull(app.backend.last("/recharge/applyRecharge.mxd"));
        tapDialog(R.id.bt_right);
        bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetNameAndCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("laiyuan", 0));
    }

    @Test
    public void refusedRecordListIsReportedAndItsLoadingClosed() {
        // A refused record list is toasted on open, while the balance still loads.
        app.backend.answer("/recharge/rechargeList.mxd", "{\"result\":\"0\",\"errorMsg\":\"系统繁忙\",\"data\":null}");
        RechargeManageActivity screen = app.open(RechargeManageActivity.class, new Intent());
        assertEquals("系统繁忙", toast(app, "系统繁忙"));
        assertTrue(shows(app, screen, "￥1234.50"));
        ShadowToast.reset();
        // The records fragment is found by type, and refreshing it again repeats the toast.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof IRechargeRecordFragment) {
                ((IRechargeRecordFragment) f).onRefresh(0);
            }
        }
        assertEquals("系统繁忙", toast(app, "系统繁忙"));
        // Every dialog shown during the test is closed by the end, including any loading dialog
        // opened for the failed list.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }
}

/*
 * Robolectric tests for the legacy-account withdrawal flow: the amount form, then an SMS-code
 * screen, then the trade-password screen. setUp stubs every endpoint the successful path touches,
 * and tests override single answers before opening a screen. form() opens the amount screen and
 * waits until the card, the password check and the fee for the typed amount are all in. The main
 * test follows the intents from screen to screen with app.next and checks the fields each request
 * carries. The other tests cover the amount checks and the three cases where the flow stops before
 * the SMS step.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.await;
import static com.mibevia.app.activity.MoneyScreens.dialogText;
import static com.mibevia.app.activity.MoneyScreens.ok;
import static com.mibevia.app.activity.MoneyScreens.rx;
import static com.mibevia.app.activity.MoneyScreens.sent;
import static com.mibevia.app.activity.MoneyScreens.shows;
import static com.mibevia.app.activity.MoneyScreens.started;
import static com.mibevia.app.activity.MoneyScreens.tapDialog;
import static com.mibevia.app.activity.MoneyScreens.text;
import static com.mibevia.app.activity.MoneyScreens.toast;
import static com.mibevia.app.activity.MoneyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.mobile.base.util.PasswordEncoder;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Legacy-account withdrawal: the amount form and its card checks, the SMS-code step and the trade password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawManageActivityTest {
    /**
     * Rebuilt per test. Answers set on app.backend stay in force until replaced, which the
     * blocked-card test relies on when it opens three screens in a row.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
        // The available 800 is the ceiling behind the "900" case in amountRules. The phone number
        // here is the one the SMS step masks and sends.
        app.backend.answer("/withdraw/app/getWithdrawMsg.mxd", ok("{\"result\":\"1\",\"canWithdrawMoney\":\"800\",\"mobilePhone\":\"13812345678\"}"));
        // Card id 7 and the number ending in 1234 come back as the "尾号 1234" label, the "7" cardId
        // extra and the bankCardId sent with the withdrawal.
        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", ok("{\"result\":\"1\",\"id\":7,\"name\":\"招商银行\",\"cardNo\":\"6225880000001234\"}"));
        app.backend.answer("/bankCard/judgeBankCardCity.mxd", ok("{\"result\":\"1\"}"));
        app.backend.answer("/userPayPW/checkPayPassword.mxd", ok("{\"result\":\"2\"}"));
        // The fee of 2.0 is shown as "2.0元". In amountRules, an amount of 2 does not exceed it,
        // which triggers the fee-limit dialog.
        app.backend.answer("/withdraw/caculateWithdrawCost.mxd", ok("{\"fee\":2.0}"));
        app.backend.answer("/withdraw/withdrawList.mxd", ok("{\"totalRow\":\"1\",\"list\":[{\"amount\":\"100\",\"status\":\"已到账\",\"createTime\":0}]}"));
        app.backend.answer("/withdraw/sumWithdraw.mxd", ok("{\"fee\":\"2\",\"withdrawCount\":\"1\"}"));
        app.backend.answer("/user/findUserByEmailandPhone.mxd", rx(ok("{\"mobilePhone\":\"13812345678\"}")));
        app.backend.answer("/user/findPhoneCaptcha.mxd", rx(ok("{\"result\":\"1\"}")));
        app.backend.answer("/withdraw/appnew/applyCheckCode.mxd", ok("{\"result\":\"1\"}"));
        app.backend.answer("/withdraw/appnew/applyWithdraw.mxd", ok("{\"result\":\"1\",\"msg\":\"提现申请已提交\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The form with a fee known and the card checked, as the user finds it once every answer is in. */
    private WithdrawManageActivity form(String amount) {
        WithdrawManageActivity screen = app.open(WithdrawManageActivity.class, new Intent());
        assertTrue(shows(app, screen, "招商银行 (尾号 1234)"));
        // Waits for the password-check request to be recorded, not for its answer. form()
        // therefore returns only after the screen has issued that startup call.
        await(app, () -> app.backend.last("/userPayPW/checkPayPassword.mxd") != null, true);
        type(screen, R.id.et_withdraw_deposit_amount, amount);
        // Typing the amount triggers the fee calculation. The fee of 2.0 from caculateWithdrawCost
        // is rendered with the "元" unit appended.
        assertEquals("2.0元", await(app, () -> text(screen, R.id.tv_poundage_quantity), "2.0元"));
        return screen;
    }

    @Test
    public void withdrawThroughSmsCodeAndTradePassword() throws Exception {
        WithdrawManageActivity screen = form("100");
        assertTrue(shows(app, screen, "可提现金额\n￥800.00"));
        assertTrue(shows(app, screen, "提现笔数：\n1笔\n手续费：\n￥2元"));
        assertTrue(shows(app, screen, "￥100\n已到账"));
        screen.findViewById(R.id.submit_btn).performClick();
        // Submitting starts the SMS-code screen. Its intent carries the typed amount and the card
        // id taken from the card answer.
        Activity code = app.next(screen);
        assertEquals("100", code.getIntent().getStringExtra("withdrawAmount"));
        assertEquals("7", code.getIntent().getStringExtra("cardId"));
        // 13812345678 is shown as 138****5678: the first three and last four digits are kept, and
        // the middle four are replaced with stars.
        String prompt = "向138****5678发送短信，请输入收到的短信验证码";
        assertEquals(prompt, await(app, () -> text(code, R.id.tv_phone_number), prompt));

        code.findViewById(R.id.bt_reget_verification_code).performClick();
        assertEquals("13812345678", sent(app, "/user/findPhoneCaptcha.mxd").get("mobilePhone"));
        assertEquals("验证码短信已发送，请在有效期内完成操作", toast(app, "验证码短信已发送，请在有效期内完成操作"));
        // After a resend, the button shows a countdown. The pattern accepts "1", two digits and
        // "s", so values from 100s to 199s match, for example "118s".
        assertTrue(await(app, () -> text(code, R.id.bt_reget_verification_code).matches("1\\d\\ds"), true));
        type(code, R.id.et_auth_code, "123456");
        code.findViewById(R.id.ok).performClick();
        // The code check carries the typed code as "content", alongside the phone and amount
        // gathered on the earlier screens.
        Map<String, String> check = sent(app, "/withdraw/appnew/applyCheckCode.mxd");
        assertEquals("123456", check.get("content"));
        assertEquals("13812345678", check.get("mobilePhone"));
        assertEquals("100", check.get("withdrawAmount"));

        // Only the "1" result from applyCheckCode moves the flow on, starting the trade-password
        // screen.
        await(app, () -> started(code), "WithdrawInputTradePasswordActivity");
        Activity password = app.next(code);
        assertEquals("￥100", text(password, R.id.tv_total_repayment));
        type(password, R.id.et_password, "112233");
        password.findViewById(R.id.btn_ok).performClick();
        Map<String, String> fields = sent(app, "/withdraw/appnew/applyWithdraw.mxd");
        // The password is sent in the form PasswordEncoder produces, not as typed.
        assertEquals(PasswordEncoder.encode("112233"), fields.get("payPassword"));
        assertEquals("7", fields.get("bankCardId"));
        assertEquals("100", fields.get("withdrawAmount"));
        assertEquals("13812345678", fields.get("mobilePhone"));
        assertEquals("1001", fields.get("userId"));
        assertEquals("提现申请已提交", toast(app, "提现申请已提交"));
        // On a "1" result the message is toasted, the amount screen is started again and the
        // password screen finishes.
        assertEquals("WithdrawManageActivity", started(password));
        assertTrue(password.isFinishing());
    }

    @Test
    public void amountRules() {
        // An amount of 2 equals the 2.0 fee. Submitting it opens the limit dialog instead of a
        // toast, so it is checked apart from the table below.
        WithdrawManageActivity screen = form("2");
        screen.findViewById(R.id.submit_btn).performClick();
        assertEquals("您的提现金额≤2.0元,提现金额受限!您下月仍享有免手续费提现机会!", dialogText(R.id.tv_content));
        // Each case is typed over the previous one and submitted: 900 exceeds the available 800, 0
        // is not above zero, and empty input uses the string resource.
        String[][] cases = {{"900", "提现金额大于可提现金额，请重新填写"}, {"0", "提现金额每笔大于0元最高10万元"},
                {"", screen.getString(R.string.msg_withdraw_amount_null)}};
        for (String[] c : cases) {
            type(screen, R.id.et_withdraw_deposit_amount, c[0]);
            screen.findViewById(R.id.submit_btn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected amounts started the next screen.
        assertNull(started(screen));
    }

    @Test
    public void blockedOrCardlessOrIncompleteCardGoesNoFurther() {
        // A "0" result from getWithdrawMsg is toasted, and submitting afterwards starts nothing,
        // even with a valid amount typed.
        app.backend.answer("/withdraw/app/getWithdrawMsg.mxd", ok("{\"result\":\"0\",\"msg\":\"今日提现次数已用完\"}"));
        WithdrawManageActivity screen = app.open(WithdrawManageActivity.class, new Intent());
        assertEquals("今日提现次数已用完", toast(app, "今日提现次数已用完"));
        type(screen, R.id.et_withdraw_deposit_amount, "100");
        screen.findViewById(R.id.submit_btn).performClick();
        app.run(300);
        assertNull(started(screen));

        app.backend.answer("/withdraw/app/getWithdrawMsg.mxd", ok("{\"result\":\"1\",\"canWithdrawMoney\":\"800\"}"));
        // A "0" result from the card lookup brings up the rebind dialog. Its right button leads to
        // AddBankCardActivity.
        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", ok("{\"result\":\"0\"}"));
        WithdrawManageActivity cardless = app.open(WithdrawManageActivity.class, new Intent());
        String prompt = "为了保护你的资金安全，示例平台手机上线同卡进出，请您重新绑定银行卡";
        assertEquals(prompt, await(app, () -> dialogText(R.id.tv_info), prompt));
        tapDialog(R.id.bt_right);
        assertEquals("AddBankCardActivity", started(cardless));

        app.backend.answer("/bankCard/findOnlyOneCardInfo.mxd", ok("{\"result\":\"1\",\"id\":7,\"name\":\"招商银行\",\"cardNo\":\"6225880000001234\"}"));
        // The card is found but the city check answers "0", so the dialog asks for branch details.
        // Its right button opens MaintainBankCardActivity with the card data attached; that card's
        // id is 7.
        app.backend.answer("/bankCard/judgeBankCardCity.mxd", ok("{\"result\":\"0\"}"));
        WithdrawManageActivity incomplete = app.open(WithdrawManageActivity.class, new Intent());
        String fill = "为了提高提现成功率，需要您完善开户地及支行信息。";
        assertEquals(fill, await(app, () -> dialogText(R.id.tv_info), fill));
        tapDialog(R.id.bt_right);
        Intent maintain = shadowOf(incomplete).getNextStartedActivity();
        assertEquals(MaintainBankCardActivity.class.getName(), maintain.getComponent().getClassName());
        assertEquals(7, ((FindOnlyOneCardInfoResp.Data) maintain.getSerializableExtra("cardInfo")).id);
    }
}

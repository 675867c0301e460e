/*
 * Tests the SDK top-up form hosted in the top-up manage screen. setUp answers the host's two
 * requests, adds the form with commitNow, and lets it load its caption. recharge() clears the
 * toast, taps the button and waits for a fresh toast. The main test walks the order of checks: SMS
 * code sent, code checked by the server, then amount rules, then the account query. It ends with
 * the delete and channel-explain taps.
 */
package com.mibevia.deposit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.deposit.Custody;
import com.mibevia.deposit.activity.DepositRechargeChannelExplainActivity;
import com.mibevia.deposit.activity.DepositRechargeManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older SDK top-up form, in the top-up screen: balance caption, SMS code, code check and the amount rules. */
@RunWith(RobolectricTestRunner.class)
public class DepositSDKRechargeFragmentTest {
    private AppDriver app;
    private DepositRechargeManageActivity host;
    private View page;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        // The caption request is answered with result "1" and an HTML caption. The empty recharge
        // list lets the host finish opening.
        Custody.answer(app, "/app/withdraw/findBalanceCaption.mxd", Custody.ok("{\"result\":\"1\",\"caption\":\"<b>单笔充值上限5万元</b>\"}"));
        Custody.answer(app, "/app/depositRecharge/rechargeList.mxd", Custody.ok("{\"list\":[]}"));
        host = Custody.open(app, DepositRechargeManageActivity.class, null);
        DepositSDKRechargeFragment form = new DepositSDKRechargeFragment();
        // commitNow attaches the form synchronously, so getView is not null on the next line;
        // run(300) then lets its caption request settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        page = form.getView();
        app.run(300);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void type(int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private String recharge() {
        // The reset is needed so the wait cannot return at once on an earlier toast.
        ShadowToast.reset();
        page.findViewById(R.id.recharge_btn).performClick();
        Custody.runUntil(app, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheCodeChecksItAndTheAmount() {
        Custody.runUntil(app, () -> ((TextView) page.findViewById(R.id.tv_propmt)).getText().toString().contains("单笔充值上限5万元"));
        // The caption is requested with type "1".
        assertEquals("1", app.backend.last("/app/withdraw/findBalanceCaption.mxd").fields.get("type"));

        type(R.id.et_moblie, "13912345678");
        Custody.answer(app, "/user/findPhoneCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        page.findViewById(R.id.tv_get_verification).performClick();
        Custody.runUntil(app, () -> "验证码短信已发送，请在有效期内完成操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13912345678", app.backend.last("/user/findPhoneCaptcha.mxd").fields.get("mobilePhone"));
        // After the send, the button text ends in "s", showing a countdown in place of its label.
        assertTrue(((TextView) page.findViewById(R.id.tv_get_verification)).getText().toString().endsWith("s"));

        type(R.id.et_moblie_verification, "1234");
        // With a phone and a code typed, the button is enabled.
        assertTrue(page.findViewById(R.id.recharge_btn).isEnabled());
        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"0\",\"Msg\":\"验证码错误\"}"));
        // The code is checked by the server first: result "0" shows its Msg and no amount rule is
        // reached.
        assertEquals("验证码错误", recharge());
        assertEquals("1234", app.backend.last("/user/provingCaptcha.mxd").fields.get("content"));

        Custody.answer(app, "/user/provingCaptcha.mxd", Custody.ok("{\"result\":\"1\"}"));
        // Once the code passes, the amount rules apply in turn: an empty amount is refused, "0100"
        // is refused as not a positive integer because of its leading zero, and 123456789 is over
        // the limit. Only "500" reaches the account query.
        assertEquals("充值金额不能为空", recharge());
        type(R.id.recharge_money_amount_et, "0100");
        assertEquals("请输入正整数", recharge());
        type(R.id.recharge_money_amount_et, "123456789");
        assertEquals("充值金额不能超过交易限额", recharge());
        type(R.id.recharge_money_amount_et, "500");
        // A raw refusal with errorMsg ends the flow in a toast; the query still carries the user
        // id.
        Custody.answer(app, "/app/accountCard/findAccountCartMsg.mxd", "{\"result\":\"0\",\"errorMsg\":\"尚未开通存管账户\"}");
        assertEquals("尚未开通存管账户", recharge());
        assertEquals("u7", app.backend.last("/app/accountCard/findAccountCartMsg.mxd").fields.get("userId"));

        // The delete control empties the amount field.
        page.findViewById(R.id.delete).performClick();
        assertEquals("", ((TextView) page.findViewById(R.id.recharge_money_amount_et)).getText().toString());
        // The explain screen is started through the host activity with the channel type "zfb".
        page.findViewById(R.id.rl_zfb).performClick();
        Intent explain = shadowOf(host).getNextStartedActivity();
        assertEquals(DepositRechargeChannelExplainActivity.class.getName(), explain.getComponent().getClassName());
        assertEquals("zfb", explain.getStringExtra("type"));
    }
}

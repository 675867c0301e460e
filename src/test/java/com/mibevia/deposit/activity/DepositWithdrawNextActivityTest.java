/*
 * Drives the withdrawal confirmation screen through AppDriver and the Custody helpers, which
 * supply canned backend answers. setUp opens the screen with an amount and a prompt, and each test
 * then types an interbank number and submits it. The success test checks the request fields, the
 * bank form handed to DepositWithdrawWebkitActivity, and how that activity's result is passed
 * back. The other test covers the local blank-number check, the lookup link and two ways the
 * backend refuses.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DepositWithdrawNextActivityTest {

    /**
     * Twenty-six response keys. Each one is echoed back with its lowercase name as the value, so
     * "ORDERNO" gets "orderno", and the test expects exactly 26 pairs in the posted form.
     */
    private static final String[] FIELDS = {"ORDERNO", "CARDNBR", "BANKNAME", "CARD_BIND", "NAME", "IDNO", "PHONE", "AMOUNT", "FEE",
            "TRXDATE", "FORGERPWD_URL", "TRANSACTION_URL", "BACKGROUND_URL", "BANKCODE", "COINSTCODE", "COINSTCHANNEL", "ROUT_FLAG",
            "ROUT_CODE", "BANK_CNAPS", "BANK_CODE", "BANK_NAME_EN", "BANK_NAME_CN", "ISS_BANK_PROVINCE", "ISS_BANK_CITY", "ACQRES", "SIGN"};
    private AppDriver app;
    private DepositWithdrawNextActivity screen;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        Bundle extras = new Bundle();
        extras.putString("withdrawAmount", "60000");
        extras.putString("withdrawPrompt", "<b>大额提现请填写联行行号</b>");
        // The prompt carries HTML bold tags, and the first test expects only its plain text in the
        // rendered views, next to "60000 元".
        screen = Custody.open(app, DepositWithdrawNextActivity.class, extras);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Runs the looper for 1500 ms after the click so the queued request can be answered and its
     * callback can act before the assertions.
     */
    private void submit(String bankNum) {
        ((EditText) screen.findViewById(R.id.et_bank_num)).setText(bankNum);
        screen.findViewById(R.id.submit_btn).performClick();
        app.run(1500);
    }

    @Test
    public void sendsTheInterbankNumberAndPostsTheBanksFormWithEncodedFields() {
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("60000 元") && texts.contains("大额提现请填写联行行号"));
        // TARGET_URL goes first and is not in FIELDS. The later assertions find it as the web page
        // URL and not as one of the 26 form pairs.
        StringBuilder res = new StringBuilder("{\"TARGET_URL\":\"https://bank.example/withdraw\"");
        for (String field : FIELDS) {
            res.append(",\"").append(field).append("\":\"").append(field.toLowerCase()).append('"');
        }
        // Only quoted values are replaced, because the keys are uppercase. The SIGN value becomes
        // "a+b?c&d" and the AMOUNT value becomes "60000.00", which tests encoding and a value the
        // bank sends back in a different form.
        Custody.answer(app, "/depositWithdraw/toWithdraw.mxd", Custody.ok("{\"result\":\"success\",\"jdWithdrawRes\":"
                + res.toString().replace("\"sign\"", "\"a+b?c&d\"").replace("\"amount\"", "\"60000.00\"") + "}}"));
        submit("313421087506");
        // The typed number is sent as bankCnaps, and the amount is the raw setUp string "60000",
        // not the bank's "60000.00".
        assertEquals("313421087506", app.backend.last("/depositWithdraw/toWithdraw.mxd").fields.get("bankCnaps"));
        assertEquals("60000", app.backend.last("/depositWithdraw/toWithdraw.mxd").fields.get("amount"));

        Intent web = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DepositWithdrawWebkitActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://bank.example/withdraw", ((WebViewData) web.getSerializableExtra("data")).url);
        assertEquals("forgerpwd_url", web.getStringExtra("FORGERPWD_URL"));
        // The set holds 26 entries only if the '&' inside the signature was percent-encoded.
        // Otherwise the SIGN value would split into an extra pair.
        HashSet<String> pairs = new HashSet<>(Arrays.asList(web.getStringExtra("params").split("&")));
        assertEquals(26, pairs.size());
        // Standard form encoding turns '+' into %2B, '?' into %3F and '&' into %26, while plain
        // values such as "orderno" pass through unchanged.
        assertTrue(pairs.toString(), pairs.contains("SIGN=a%2Bb%3Fc%26d") && pairs.contains("AMOUNT=60000.00") && pairs.contains("ORDERNO=orderno"));

        // Result code 2 and the url_withdraw extra must be forwarded unchanged as this screen's
        // own result, and the screen then finishes.
        shadowOf(screen).receiveResult(web, 2, new Intent().putExtra("url_withdraw", "https://m.example/jiangXiBank/withdraw/callBack"));
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("https://m.example/jiangXiBank/withdraw/callBack", shadowOf(screen).getResultIntent().getStringExtra("url_withdraw"));
    }

    @Test
    public void asksForTheNumberLinksTheLookupAndShowsRefusals() {
        // A lone space is rejected by the screen itself with a toast, before any request is sent.
        submit(" ");
        assertEquals("请填写正确的联行行号", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_clicked_query).performClick();
        Intent lookup = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), lookup.getComponent().getClassName());
        assertEquals("http://www.lianhanghao.com/", ((WebViewData) lookup.getSerializableExtra("data")).url);

        // This answer is not wrapped by Custody.ok. With result "0", the top-level errorMsg is
        // what appears as a toast.
        Custody.answer(app, "/depositWithdraw/toWithdraw.mxd", "{\"result\":\"0\",\"errorMsg\":\"联行行号有误\"}");
        submit("123");
        assertEquals("联行行号有误", ShadowToast.getTextOfLatestToast());
        // Here the envelope is ok, but the inner result is "fail", so the toast text comes from
        // jdWithdrawRes.msg.
        Custody.answer(app, "/depositWithdraw/toWithdraw.mxd", Custody.ok("{\"result\":\"fail\",\"jdWithdrawRes\":{\"msg\":\"余额不足\"}}"));
        submit("123");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }
}

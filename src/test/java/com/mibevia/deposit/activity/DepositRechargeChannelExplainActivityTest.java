/*
 * Robolectric tests of DepositRechargeChannelExplainActivity, which explains one top-up channel
 * chosen by its "type" extra. setUp scripts a config-link answer holding both explain URLs. Each
 * test then scripts the custody-card lookup and opens the screen as "zfb" or "bank". The tests
 * check the typeSign sent, 9 for zfb and 10 for bank, the URL loaded in the web view, the fixed
 * texts shown, and what the copy button does with and without a card number.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositRechargeChannelExplainActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
        // Both URLs are in one answer, so each test shows that the screen picks the URL that
        // matches its type rather than the only URL present.
        Custody.answer(app, "/borrowApp/findAppConfLink.mxd", Custody.ok("{\"alipayExplainUrl\":\"https://m.example/zfb.html\","
                + "\"offlineExplainUrl\":\"https://m.example/bank.html\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private DepositRechargeChannelExplainActivity open(String type) {
        Bundle extras = new Bundle();
        extras.putString("type", type);
        return Custody.open(app, DepositRechargeChannelExplainActivity.class, extras);
    }

    @Test
    public void showsTheAlipayInstructionsAndCopiesTheCustodyCardNumber() {
        // realName and cardNbr come back from the lookup; the name must appear on screen and the
        // number must reach the clipboard.
        Custody.answer(app, "/app/accountCard/findAccountCartMsg.mxd", Custody.ok("{\"result\":\"1\",\"realName\":\"张三\",\"cardNbr\":\"6212461234567890\"}"));
        DepositRechargeChannelExplainActivity screen = open("zfb");
        assertEquals("9", app.backend.last("/borrowApp/findAppConfLink.mxd").fields.get("typeSign"));
        // The screen's webView field is read directly, and the Robolectric shadow reports the last
        // URL passed to loadUrl.
        assertEquals("https://m.example/zfb.html", shadowOf(screen.webView).getLastLoadedUrl());
        String texts = AppDriver.texts(screen);
        for (String shown : new String[]{"支付宝转账", "张三", "江西银行"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        screen.findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Spaces are stripped before comparing, so the number may be copied either grouped or
        // plain.
        assertEquals("6212461234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace(" ", ""));
    }

    @Test
    public void bankTransferPageAndNoCardNumberToCopy() {
        // result "0" means no card came back, so the copy button must show the no-card toast and
        // leave the clipboard empty.
        Custody.answer(app, "/app/accountCard/findAccountCartMsg.mxd", Custody.ok("{\"result\":\"0\"}"));
        DepositRechargeChannelExplainActivity screen = open("bank");
        assertEquals("10", app.backend.last("/borrowApp/findAppConfLink.mxd").fields.get("typeSign"));
        assertEquals("https://m.example/bank.html", shadowOf(screen.webView).getLastLoadedUrl());
        assertTrue(AppDriver.texts(screen).contains("江西银行股份有限公司总行营业部"));
        screen.findViewById(R.id.btn_copy).performClick();
        assertEquals("未获取到您的银行卡号信息，请返回重试！", ShadowToast.getTextOfLatestToast());
        assertNull(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
    }
}

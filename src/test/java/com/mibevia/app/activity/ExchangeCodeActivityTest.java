/*
 * Tests redeeming a code. Local checks reject blank and overlong input. Otherwise one request is
 * made, and its answer leads to a result dialog, a message toast, or the network-error toast.
 * setUp opens the screen once per test, and every call reuses it. exchange reduces each outcome to
 * the dialog's texts, or to null, so the toast is checked separately.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeActivityTest {
    static final String EXCHANGE = "/couponTicket/updateCouponTicketUsername.mxd";
    AppDriver app;
    ExchangeCodeActivity screen;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        screen = app.open(ExchangeCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExchangeCodeActivity.class));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Types the code, taps the button and returns the texts of the dialog it shows (or null). */
    String exchange(String code) {
        // The dialog is compared by identity against the one showing before the tap, so only a
        // newly shown dialog counts; one without tv_content also yields null.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        screen.findViewById(R.id.btn).performClick();
        settle(app);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The two content lines are joined with "/", so a title and a reason become
        // "title/reason".
        return dialog == before || dialog.findViewById(R.id.tv_content) == null ? null
                : ((TextView) dialog.findViewById(R.id.tv_content)).getText() + "/" + ((TextView) dialog.findViewById(R.id.tv_content2)).getText();
    }

    @Test
    public void redeemsACodeAndClosesOnConfirm() {
        app.backend.answer(EXCHANGE, "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        // The spaces around the code are trimmed before it is sent as "ticketNumber".
        assertEquals("恭喜您/兑换成功!", exchange(" VIP2024 "));
        assertEquals("VIP2024", app.backend.last(EXCHANGE).fields.get("ticketNumber"));
        assertEquals("u1", app.backend.last(EXCHANGE).fields.get("userId"));
        // btn_me on the success dialog closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_me).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checksTheCodeAndShowsWhyItFailed() {
        // A spaces-only code counts as empty after trimming; 101 'A's (101 NUL chars, each
        // replaced) is too long. Neither reaches the backend.
        assertNull(exchange("   "));
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(exchange(new String(new char[101]).replace('\0', 'A')));
        assertEquals("请输入正确的兑换码", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last(EXCHANGE));

        // An outer "1" with an inner "0" gives the fixed wrong-code reason; an outer "2" shows the
        // inner msg; an outer "0" toasts errorMsg without a dialog; a non-JSON body gives the
        // network toast. None of these close the screen.
        app.backend.answer(EXCHANGE, "{\"result\":\"1\",\"data\":{\"result\":\"0\"}}");
        assertEquals("兑换失败/兑换码错误!", exchange("BAD1"));
        app.backend.answer(EXCHANGE, "{\"result\":\"2\",\"data\":{\"msg\":\"兑换码已使用\"}}");
        assertEquals("兑换失败/兑换码已使用", exchange("USED1"));
        app.backend.answer(EXCHANGE, "{\"result\":\"0\",\"errorMsg\":\"系统繁忙\"}");
        assertNull(exchange("X1"));
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        app.backend.answer(EXCHANGE, "Bad Gateway");
        exchange("X2");
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}

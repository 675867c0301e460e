/*
 * Robolectric tests for the trade-password screen that ends a withdrawal, driven through AppDriver
 * against a stubbed backend. setUp answers every applyWithdraw call with a refusal that carries a
 * remaining-attempts message, then opens the screen with a filled-in request as an extra. Each
 * test taps OK and checks what follows: the toast shown, whether a request was recorded, the field
 * contents and which views are visible.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.await;
import static com.mibevia.app.activity.MoneyScreens.ok;
import static com.mibevia.app.activity.MoneyScreens.started;
import static com.mibevia.app.activity.MoneyScreens.text;
import static com.mibevia.app.activity.MoneyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.beans.request.ApplyWithdrawNewReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The trade-password step of a withdrawal: its password check and a refused password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawInputTradePasswordActivityTest {
    /**
     * Owns the stubbed backend and the simulated clock. It is rebuilt in setUp and stopped in
     * tearDown, so no answer or request carries over between tests.
     */
    private AppDriver app;
    private WithdrawInputTradePasswordActivity password;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
        // The only backend answer set up here. Any password that reaches the server is refused
        // with result "2", so the refused-password test needs no further stubbing.
        app.backend.answer("/withdraw/appnew/applyWithdraw.mxd", ok("{\"result\":\"2\",\"msg\":\"交易密码错误，您还有2次机会\"}"));
        ApplyWithdrawNewReq req = new ApplyWithdrawNewReq();
        req.userId = "1001";
        req.withdrawAmount = "100";
        req.bankCardId = "7";
        // The request built above travels as the "withdrawReq" extra, together with "passwordForm"
        // 1. The screen is given nothing else to work from.
        password = app.open(WithdrawInputTradePasswordActivity.class,
                new Intent().putExtra("passwordForm", 1).putExtra("withdrawReq", req));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void emptyPasswordIsNotSent() {
        password.findViewById(R.id.btn_ok).performClick();
        // Lets the driver run for a while before asserting that no request was recorded. Without
        // it, assertNull could pass only because a call had not gone out yet.
        app.run(300);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/withdraw/appnew/applyWithdraw.mxd"));
    }

    @Test
    public void refusedPasswordShowsTheMessageAndTheWayToReset() {
        // The reset link starts hidden. It is checked again after the refusal to show that the
        // refusal is what reveals it.
        assertEquals(View.GONE, password.findViewById(R.id.tv_forget_password).getVisibility());
        type(password, R.id.et_password, "111111");
        password.findViewById(R.id.btn_ok).performClick();
        String refused = "交易密码错误，您还有2次机会";
        // The answer arrives asynchronously, so await polls the error label until it holds the
        // server's message instead of reading it once.
        assertEquals(refused, await(app, () -> text(password, R.id.tv_error_msg), refused));
        // After a refusal the typed password is cleared and the screen stays open, so the user can
        // try again on the same screen.
        assertEquals("", text(password, R.id.et_password));
        assertFalse(password.isFinishing());
        assertEquals(View.VISIBLE, password.findViewById(R.id.tv_forget_password).getVisibility());

        // Tapping the now-visible link hands over to AuthStatusActivity and finishes this screen.
        password.findViewById(R.id.tv_forget_password).performClick();
        assertEquals("AuthStatusActivity", started(password));
        assertTrue(password.isFinishing());
    }
}

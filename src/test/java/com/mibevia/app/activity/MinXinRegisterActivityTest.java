/*
 * Robolectric tests drive the registration step with an empty user id and a canned backend. One
 * test checks that the next button follows both the phone field and the agreement box. The same
 * test checks that a taken number is refused after the findPhone request, and that the rule link
 * passes the fetched rule text on. The other test walks the invite code dialog through an empty
 * code, a refused code and an accepted one. Answers are queued on app.backend before the tap that
 * sends the request, and the checks wait with until.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.view.ExchangeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older register step: phone check, invite code dialog and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class MinXinRegisterActivityTest {
    private AppDriver app;
    private MinXinRegisterActivity screen;

    /**
     * Each test gets a fresh driver, and the user id is set to an empty string before the screen
     * opens.
     */
    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        MinxinApplication.getInstance().setUserId("");
        screen = app.open(MinXinRegisterActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Wraps data in the success envelope the screens parse: ok("{}") gives
     * {"result":"1","errorMsg":"","data":{}}. The result inside data is separate and is read by
     * each screen itself.
     */
    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void checksThePhoneAndTheAgreement() {
        // The button starts disabled with an empty phone field. Eleven digits enable it, and
        // unchecking the agreement disables it again, so both conditions gate it.
        assertFalse(view(R.id.next_step_btn).isEnabled());
        ((TextView) view(R.id.et_register_phone)).setText("13912345678");
        assertTrue(view(R.id.next_step_btn).isEnabled());
        ((CheckBox) view(R.id.deal_chck)).setChecked(false);
        assertFalse(view(R.id.next_step_btn).isEnabled());
        ((CheckBox) view(R.id.deal_chck)).setChecked(true);

        // An outer success whose inner result is "1" makes the screen report the number as already
        // registered. The sent mobilePhone field must match the typed number.
        app.backend.answer("/user/findPhone.mxd", ok("{\"result\":\"1\"}"));
        view(R.id.next_step_btn).performClick();
        until(app, () -> "手机号已经被注册，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13912345678", app.backend.last("/user/findPhone.mxd").fields.get("mobilePhone"));

        // The rule text comes from ruleContent and travels unchanged, markup included, as the
        // content extra of the next started activity, under a fixed title.
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", ok("{\"ruleContent\":\"<p>条款</p>\"}"));
        view(R.id.deal_rule_mxd).performClick();
        Intent rule = AccountScreens.nextIntent(app, screen);
        assertEquals("民信贷网站服务协议", rule.getStringExtra("title"));
        assertEquals("<p>条款</p>", rule.getStringExtra("content"));
    }

    @Test
    public void acceptsOnlyARightInviteCode() {
        // The invite label opens an ExchangeDialog whose views are read directly. Confirming with
        // an empty code puts the dialog's own prompt into errorText.
        view(R.id.tv_rigister_invite_code).performClick();
        ExchangeDialog dialog = (ExchangeDialog) ShadowDialog.getLatestDialog();
        assertEquals("请输入邀请码", dialog.titleText.getText().toString());
        Button confirm = dialog.confirmButton;
        EditText code = dialog.codeInput;
        TextView error = dialog.errorText;
        confirm.performClick();
        assertEquals("请输入邀请码!", error.getText().toString());

        // An inner result of "0" keeps the dialog open and copies msg into errorText. The typed
        // code is sent as inviteCode.
        app.backend.answer("/authApp/getInviteCodeIfRight.mxd", ok("{\"result\":\"0\",\"msg\":\"邀请码不存在\"}"));
        code.setText("BAD1");
        confirm.performClick();
        until(app, () -> "邀请码不存在".equals(error.getText().toString()));
        assertEquals("BAD1", app.backend.last("/authApp/getInviteCodeIfRight.mxd").fields.get("inviteCode"));

        // An inner result of "1" closes the dialog, writes the code into the label and shows the
        // delete icon. Tapping that icon restores the label's default text.
        app.backend.answer("/authApp/getInviteCodeIfRight.mxd", ok("{\"result\":\"1\"}"));
        code.setText("GOOD7");
        confirm.performClick();
        until(app, () -> "GOOD7".equals(((TextView) view(R.id.tv_rigister_invite_code)).getText().toString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.iv_delete_invite_code).getVisibility());
        view(R.id.iv_delete_invite_code).performClick();
        assertEquals("我有邀请码", ((TextView) view(R.id.tv_rigister_invite_code)).getText().toString());
    }
}

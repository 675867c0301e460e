/*
 * Tests SetNameAndCardActivity with every endpoint it uses stubbed in setUp: the bank name list,
 * card-number lookup, auth status, real-name submission and card binding. screen() opens the form,
 * waits until the auth-status request was made, and lets the driver run on so the answer is
 * applied before typing. The unverified path sends the real-name request and then the card binding
 * from a single tap. The verified path prefills a masked name and id and sends only the binding.
 * The last test covers input checks and the attempt limit reached two ways: a result of "3" on
 * submission, or a status count of 3 on open.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.await;
import static com.mibevia.app.activity.MoneyScreens.confirmPicker;
import static com.mibevia.app.activity.MoneyScreens.dialogText;
import static com.mibevia.app.activity.MoneyScreens.loaded;
import static com.mibevia.app.activity.MoneyScreens.ok;
import static com.mibevia.app.activity.MoneyScreens.sent;
import static com.mibevia.app.activity.MoneyScreens.tapDialog;
import static com.mibevia.app.activity.MoneyScreens.text;
import static com.mibevia.app.activity.MoneyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Real-name check and card binding in one form, opened from the top-up screen. */
@RunWith(RobolectricTestRunner.class)
public class SetNameAndCardActivityTest {
    /**
     * The limit dialog's expected text; it is compared twice, once after a submission answered
     * with result "3" and once when opening with authCount 3.
     */
    private static final String LIMIT = "您已实名认证超过3次\n请联系客服：400 000 0000\n(工作日9:10-18:00)";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
        // Two banks, with ids 3 and 5. The lookup below answers bank code "5" for any card number,
        // so a test can tell whether the bound bank came from the picker or from the lookup.
        app.backend.answer("/bankCard/findBankNameListOfYeePay.mxd", ok("{\"list\":[{\"id\":3,\"name\":\"工商银行\"},{\"id\":5,\"name\":\"招商银行\"}]}"));
        app.backend.answer("/bankCard/checkBankCardNo.mxd", ok("{\"bankName\":\"招商银行\",\"bankCode\":\"5\"}"));
        // authStatus "0" with a count of 0 leaves the name and id fields open for input and
        // triggers no limit dialog.
        app.backend.answer("/authApp/findAuthStatusAndCount.mxd", ok("{\"authStatus\":\"0\",\"authCount\":0}"));
        app.backend.answer("/auth/app/addRealnameAuth.mxd", ok("{\"result\":\"1\",\"msg\":\"实名认证成功\"}"));
        app.backend.answer("/bankCard/addBankCardOnlyOneCard.mxd", ok("{\"result\":\"1\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private SetNameAndCardActivity screen() {
        // Opened with the extra "laiyuan" set to 1; the limit test later opens the screen without
        // it.
        SetNameAndCardActivity screen = app.open(SetNameAndCardActivity.class, new Intent().putExtra("laiyuan", 1));
        assertTrue(loaded(app, "/authApp/findAuthStatusAndCount.mxd"));
        app.run(300);
        return screen;
    }

    @Test
    public void verifyTheNameThenBindThePickedBankInOneTap() {
        SetNameAndCardActivity screen = screen();
        type(screen, R.id.et_input_name, "张小明");
        type(screen, R.id.et_input_id, "11010519491231002X");
        type(screen, R.id.et_input_card_no, "6225880000001234");
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.et_input_card_no));
        screen.findViewById(R.id.et_select_bank).performClick();
        // The confirmed entry is "工商银行", id 3. That id, not the lookup's "5", is later sent as
        // syscodeId.
        confirmPicker();
        assertEquals("工商银行", text(screen, R.id.et_select_bank));
        screen.findViewById(R.id.bt_commit).performClick();

        // sent returns the fields of the request made to that path. userId "1001" is the driver's
        // logged-in user, not something typed into the form.
        Map<String, String> auth = sent(app, "/auth/app/addRealnameAuth.mxd");
        assertEquals("张小明", auth.get("realname"));
        assertEquals("11010519491231002X", auth.get("idCard"));
        assertEquals("1001", auth.get("userId"));
        // otherInfo is a JSON string, and only one of its values is checked here.
        assertTrue(auth.get("otherInfo"), auth.get("otherInfo").contains("\"value\":\"2099-12-31\""));
        Map<String, String> card = sent(app, "/bankCard/addBankCardOnlyOneCard.mxd");
        assertEquals("3", card.get("syscodeId"));
        assertEquals("6225880000001234", card.get("cardNo"));
        // No branch is collected on this form, so subbranch is sent as an empty string.
        assertEquals("", card.get("subbranch"));
        assertEquals("您已绑卡成功", await(app, () -> dialogText(R.id.tv_content), "您已绑卡成功"));
        tapDialog(R.id.btn_me);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verifiedUserOnlyBindsTheCardOfTheLookedUpBank() {
        // authStatus "1" marks the user as verified, and the form shows the returned name and id
        // masked. A three-character name shows its first character and two asterisks. The
        // 18-character id keeps its first 3 and last 4 characters with 11 asterisks between.
        app.backend.answer("/authApp/findAuthStatusAndCount.mxd", ok("{\"authStatus\":\"1\",\"userName\":\"张小明\",\"cardNo\":\"11010519491231002X\"}"));
        SetNameAndCardActivity screen = screen();
        assertEquals("张**", text(screen, R.id.et_input_name));
        assertEquals("110***********002X", text(screen, R.id.et_input_id));
        // Six digits are enough to start the card lookup, which fills the bank field with "招商银行";
        // its code "5" is what the binding then sends.
        type(screen, R.id.et_input_card_no, "622588");
        assertEquals("招商银行", await(app, () -> text(screen, R.id.et_select_bank), "招商银行"));
        type(screen, R.id.et_input_card_no, "6225880000001234");
        screen.findViewById(R.id.bt_commit).performClick();
        assertEquals("5", sent(app, "/bankCard/addBankCardOnlyOneCard.mxd").get("syscodeId"));
        // A verified user skips the real-name request entirely.
        assertNull(app.backend.last("/auth/app/addRealnameAuth.mxd"));
    }

    @Test
    public void nameAndIdRulesAndTheAttemptLimit() {
        SetNameAndCardActivity screen = screen();
        // Each case makes one field invalid: a name in Latin letters gets the name-format toast,
        // and an id that differs from the accepted one only in its last character gets the id
        // toast.
        String[][] cases = {{"Zhang", "11010519491231002X", "请输入正确格式的姓名"}, {"张小明", "110105194912310021", "请输入正确的身份证号"}};
        for (String[] c : cases) {
            type(screen, R.id.et_input_name, c[0]);
            type(screen, R.id.et_input_id, c[1]);
            screen.findViewById(R.id.bt_commit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Neither rejected case reached the server, so both checks run locally before any request.
        assertNull(app.backend.last("/auth/app/addRealnameAuth.mxd"));

        // Only the id is retyped; the name still holds "张小明" from the last case, so this
        // submission passes the local checks and reaches the server.
        app.backend.answer("/auth/app/addRealnameAuth.mxd", ok("{\"result\":\"3\"}"));
        type(screen, R.id.et_input_id, "11010519491231002X");
        screen.findViewById(R.id.bt_commit).performClick();
        assertEquals(LIMIT, await(app, () -> dialogText(R.id.tv_info), LIMIT));
        // After the limit answer the card binding is never sent.
        assertNull(app.backend.last("/bankCard/addBankCardOnlyOneCard.mxd"));

        // With authCount 3 the limit dialog appears on open, before any input.
        app.backend.answer("/authApp/findAuthStatusAndCount.mxd", ok("{\"authStatus\":\"0\",\"authCount\":3}"));
        app.open(SetNameAndCardActivity.class, new Intent());
        assertEquals(LIMIT, await(app, () -> dialogText(R.id.tv_info), LIMIT));
    }
}

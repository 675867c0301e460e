/*
 * Robolectric tests for binding a bank card. setUp answers every backend call the form makes,
 * including a verified status, so screen() can wait for the holder name, the provinces and the
 * authenticated flag before tests type and tap. The card number's prefix is looked up to fill in
 * the bank. The province/city picker sends the bank code and city id for the branch list.
 * Submission posts all of these and returns the card number to the caller. The other tests walk
 * the form's validation order and the unverified path, where nothing is submitted.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.await;
import static com.mibevia.app.activity.MoneyScreens.confirmPicker;
import static com.mibevia.app.activity.MoneyScreens.dialogText;
import static com.mibevia.app.activity.MoneyScreens.loaded;
import static com.mibevia.app.activity.MoneyScreens.ok;
import static com.mibevia.app.activity.MoneyScreens.sent;
import static com.mibevia.app.activity.MoneyScreens.text;
import static com.mibevia.app.activity.MoneyScreens.toast;
import static com.mibevia.app.activity.MoneyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Binding a bank card from the withdrawal form: bank found by the card prefix or picked, province/city, branch. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
        // Status "9" is the answer under which the form accepts submission here;
        // unverifiedUserCannotBind replaces it with "1".
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"9\"}"));
        app.backend.answer("/userInfo/findUserInfo.mxd", ok("{\"realName\":\"张小明\"}"));
        app.backend.answer("/bankCard/findBankNameListOfYeePay.mxd", ok("{\"list\":[{\"id\":3,\"name\":\"工商银行\"},{\"id\":5,\"name\":\"招商银行\"}]}"));
        // The nested list maps a province to its cities and each city to an id, here 广东 → 深圳 → 44.
        // That 44 is later sent as cityId.
        app.backend.answer("/bankCard/getProvinceCityList.mxd", ok("{\"result\":1,\"list\":{\"广东\":{\"深圳\":44}}}"));
        // bankCode "5" matches the id of the second bank in the list above, so syscodeId is "5"
        // after the prefix lookup.
        app.backend.answer("/bankCard/checkBankCardNo.mxd", ok("{\"bankName\":\"招商银行\",\"bankCode\":\"5\"}"));
        app.backend.answer("/bankCard/getSubbanchListByCityId.mxd", ok("{\"result\":\"1\",\"list\":[\"深圳南山支行\"]}"));
        app.backend.answer("/bankCard/addBankCardOnlyOneCard.mxd", ok("{\"result\":\"1\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The screen once the holder's name, the bank list, the provinces and the real-name status are in. */
    private AddBankCardActivity screen() {
        AddBankCardActivity screen = app.open(AddBankCardActivity.class, new Intent());
        // The real name is shown masked, keeping the first character and starring the rest.
        assertEquals("张**", await(app, () -> text(screen, R.id.tv_account_name), "张**"));
        assertTrue(loaded(app, "/bankCard/getProvinceCityList.mxd"));
        // Lets queued work run for 500 ms before polling the authenticated flag.
        app.run(500);
        await(app, () -> authenticated(screen), true);
        return screen;
    }

    /** Whether the screen has had the verified-user answer it waits for before a tap submits. */
    private static boolean authenticated(AddBankCardActivity screen) {
        try {
            // Reads the private field by reflection. If the field is renamed, getDeclaredField
            // throws and every test using screen() fails with IllegalStateException.
            java.lang.reflect.Field field = AddBankCardActivity.class.getDeclaredField("authenticated");
            field.setAccessible(true);
            return field.getBoolean(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void bindACardWithItsBranch() {
        AddBankCardActivity screen = screen();
        // Typing the six-digit prefix alone triggers the lookup that fills in the bank name.
        type(screen, R.id.et_bank_card_info, "622588");
        assertEquals("招商银行", await(app, () -> text(screen, R.id.tv_bank_name), "招商银行"));
        type(screen, R.id.et_bank_card_info, "6225880000001234");
        screen.findViewById(R.id.select_account_tv).performClick();
        // With one province and one city answered, confirming the picker selects 广东/深圳, which in
        // turn requests the branch list.
        confirmPicker();
        assertEquals("广东/深圳", text(screen, R.id.select_account_tv));
        Map<String, String> branches = sent(app, "/bankCard/getSubbanchListByCityId.mxd");
        assertEquals("5", branches.get("syscodeId"));
        assertEquals("44", branches.get("cityId"));
        AutoCompleteTextView branch = screen.findViewById(R.id.branch_bank_name_auto1);
        assertTrue(await(app, () -> branch.getAdapter() != null, true));
        assertEquals("深圳南山支行", branch.getAdapter().getItem(0));
        type(screen, R.id.branch_bank_name_auto1, "深圳南山支行");
        screen.findViewById(R.id.add_bank_card_btn).performClick();

        Map<String, String> card = sent(app, "/bankCard/addBankCardOnlyOneCard.mxd");
        assertEquals("6225880000001234", card.get("cardNo"));
        assertEquals("5", card.get("syscodeId"));
        assertEquals("44", card.get("cityId"));
        assertEquals("深圳南山支行", card.get("subbranch"));
        assertEquals("1001", card.get("userId"));
        assertEquals("您已绑卡成功", toast(app, "您已绑卡成功"));
        // On success the screen sets result code 2, puts the card number in bankcard_id and
        // finishes.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("6225880000001234", shadowOf(screen).getResultIntent().getStringExtra("bankcard_id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void formRulesAndARefusedCard() {
        AddBankCardActivity screen = screen();
        // Each pair is the card number typed and the toast expected on submit. The checks fire in
        // this order: empty number, too short, then no bank chosen even for a full-length number.
        String[][] steps = {{"", "请输入银行卡号"}, {"6225", "请输入正确的银行卡号"}, {"6225880000001234", "请选择银行"}};
        for (String[] step : steps) {
            type(screen, R.id.et_bank_card_info, step[0]);
            screen.findViewById(R.id.add_bank_card_btn).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        screen.findViewById(R.id.tv_bank_name).performClick();
        // Confirming the bank picker gives 工商银行, the first bank in the list; its id 3 is sent as
        // syscodeId once a city is chosen.
        confirmPicker();
        assertEquals("工商银行", text(screen, R.id.tv_bank_name));
        screen.findViewById(R.id.add_bank_card_btn).performClick();
        assertEquals("请选择省市", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.open_account_layout1).performClick();
        confirmPicker();
        assertEquals("3", sent(app, "/bankCard/getSubbanchListByCityId.mxd").get("syscodeId"));
        screen.findViewById(R.id.add_bank_card_btn).performClick();
        assertEquals("请填入支行信息", ShadowToast.getTextOfLatestToast());
        // None of the failed validations reached the bind endpoint.
        assertNull(app.backend.last("/bankCard/addBankCardOnlyOneCard.mxd"));

        // A result of "0" shows the server's msg as a toast and leaves the screen open.
        app.backend.answer("/bankCard/addBankCardOnlyOneCard.mxd", ok("{\"result\":\"0\",\"msg\":\"该卡已被其他账户绑定\"}"));
        type(screen, R.id.branch_bank_name_auto1, "深圳南山支行");
        screen.findViewById(R.id.add_bank_card_btn).performClick();
        assertEquals("该卡已被其他账户绑定", toast(app, "该卡已被其他账户绑定"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unverifiedUserCannotBind() {
        app.backend.answer("/auth/findAuth.mxd", ok("{\"status\":\"1\"}"));
        AddBankCardActivity screen = app.open(AddBankCardActivity.class, new Intent());
        String prompt = screen.getString(R.string.real_name_dialog_info);
        // Status "1" makes the screen show the real-name dialog text.
        assertEquals(prompt, await(app, () -> dialogText(R.id.tv_info), prompt));
        type(screen, R.id.et_bank_card_info, "6225880000001234");
        // Two taps with time between them still send nothing and show no toast.
        for (int tap = 0; tap < 2; tap++) {
            screen.findViewById(R.id.add_bank_card_btn).performClick();
            app.run(500);
        }
        assertNull(app.backend.last("/bankCard/addBankCardOnlyOneCard.mxd"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

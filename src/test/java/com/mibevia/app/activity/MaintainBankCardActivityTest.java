/*
 * Tests the single-bank-card screen in edit and add modes with Robolectric, using MoneyScreens
 * helpers that wait for shown text, sent requests and toasts. setUp scripts the bank list,
 * province/city tree, card-number lookup, branch list and both save endpoints. card() builds the
 * card extra, whose isModifyApp value decides whether number and bank can change. Tests follow the
 * screen's order: bank, then province/city picker, which triggers the branch lookup, then branch
 * and submit.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.MoneyScreens.await;
import static com.mibevia.app.activity.MoneyScreens.confirmPicker;
import static com.mibevia.app.activity.MoneyScreens.loaded;
import static com.mibevia.app.activity.MoneyScreens.ok;
import static com.mibevia.app.activity.MoneyScreens.sent;
import static com.mibevia.app.activity.MoneyScreens.shows;
import static com.mibevia.app.activity.MoneyScreens.text;
import static com.mibevia.app.activity.MoneyScreens.toast;
import static com.mibevia.app.activity.MoneyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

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

/** Completing or adding the one bank card: bank list screen, province/city picker and branch. */
@RunWith(RobolectricTestRunner.class)
public class MaintainBankCardActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = MoneyScreens.driver();
        // Bank ids 3 and 5 come back as syscodeId or bankCardTypeId, depending on which bank is
        // picked.
        app.backend.answer("/bankCard/findBankNameListOfYeePay.mxd", ok("{\"list\":[{\"id\":3,\"name\":\"工商银行\"},{\"id\":5,\"name\":\"招商银行\"}]}"));
        // One province holding one city with id 44, which becomes the cityId in later requests.
        app.backend.answer("/bankCard/getProvinceCityList.mxd", ok("{\"result\":1,\"list\":{\"广东\":{\"深圳\":44}}}"));
        // The number lookup answers bank code 5, which the add test later sees as syscodeId.
        app.backend.answer("/bankCard/checkBankCardNo.mxd", ok("{\"bankName\":\"招商银行\",\"bankCode\":\"5\"}"));
        app.backend.answer("/bankCard/getSubbanchListByCityId.mxd", ok("{\"result\":\"1\",\"list\":[\"深圳南山支行\"]}"));
        app.backend.answer("/bankCard/editBankCardOnlyOneCard.mxd", ok("{\"result\":\"1\"}"));
        app.backend.answer("/bankCard/addBankCardOnlyOneCard.mxd", ok("{\"result\":\"1\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Card 7 with bank 5 and an empty city. With "1" the card can be completed; with "2" the
     * number and bank controls are disabled.
     */
    private static FindOnlyOneCardInfoResp.Data card(String isModifyApp) {
        FindOnlyOneCardInfoResp.Data card = new FindOnlyOneCardInfoResp.Data();
        card.id = 7;
        card.bankId = "5";
        card.name = "招商银行";
        card.cardNo = "6225880000001234";
        card.cityName = "";
        card.isModifyApp = isModifyApp;
        return card;
    }

    @Test
    public void completeTheCardWithAnotherBankAndItsBranch() throws Exception {
        MaintainBankCardActivity screen = app.open(MaintainBankCardActivity.class, new Intent().putExtra("cardInfo", card("1")));
        assertTrue(shows(app, screen, "6225880000001234\n开户银行\n招商银行"));
        assertTrue(loaded(app, "/bankCard/getProvinceCityList.mxd"));

        screen.findViewById(R.id.bank_layout1).performClick();
        // Peeks rather than pops, so app.next can still open the bank list and the intent can be
        // reused for the result.
        Intent pick = shadowOf(screen).peekNextStartedActivity();
        Activity banks = app.next(screen);
        assertTrue(shows(app, banks, "工商银行\n招商银行"));
        // Row 0 is the bank with id 3, so later requests carry 3 rather than the card's original
        // 5.
        shadowOf((ListView) banks.findViewById(R.id.ll_bank_list)).performItemClick(0);
        assertTrue(banks.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("工商银行", text(screen, R.id.bank_card_type_textview));

        screen.findViewById(R.id.open_account_layout).performClick();
        // Confirms the picker; with one province and one city this yields "广东/深圳" and starts the
        // branch lookup.
        confirmPicker();
        assertEquals("广东/深圳", text(screen, R.id.select_account_tv));
        Map<String, String> branches = sent(app, "/bankCard/getSubbanchListByCityId.mxd");
        // The branch lookup uses the newly picked bank's id 3 together with city 44.
        assertEquals("3", branches.get("syscodeId"));
        assertEquals("44", branches.get("cityId"));
        type(screen, R.id.branch_bank_name_auto, "深圳南山支行");
        screen.findViewById(R.id.add_bank_card_but).performClick();

        Map<String, String> edit = sent(app, "/bankCard/editBankCardOnlyOneCard.mxd");
        assertEquals("7", edit.get("bankCardId"));
        assertEquals("3", edit.get("bankCardTypeId"));
        assertEquals("44", edit.get("cityId"));
        assertEquals("深圳南山支行", edit.get("subbranch"));
        assertEquals("6225880000001234", edit.get("cardNo"));
        assertEquals("修改银行卡成功", toast(app, "修改银行卡成功"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addACardStepByStep() {
        MaintainBankCardActivity screen = app.open(MaintainBankCardActivity.class, new Intent());
        assertTrue(loaded(app, "/bankCard/getProvinceCityList.mxd"));
        // Each step is an input and its expected toast: empty, too short, and a valid number with
        // no bank chosen yet.
        String[][] steps = {{"", "请输入银行卡号"}, {"6225", "请输入正确的银行卡号"}, {"6225880000001234", "请选择开户银行"}};
        for (String[] step : steps) {
            type(screen, R.id.bank_card_info_et, step[0]);
            screen.findViewById(R.id.add_bank_card_but).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        // A six-digit prefix is enough for the lookup to fill in the bank name, which await polls
        // for.
        type(screen, R.id.bank_card_info_et, "622588");
        assertEquals("招商银行", await(app, () -> text(screen, R.id.bank_card_type_textview), "招商银行"));
        type(screen, R.id.bank_card_info_et, "6225880000001234");
        screen.findViewById(R.id.add_bank_card_but).performClick();
        assertEquals("请选择省市", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.open_account_layout).performClick();
        confirmPicker();
        assertEquals("5", sent(app, "/bankCard/getSubbanchListByCityId.mxd").get("syscodeId"));
        screen.findViewById(R.id.add_bank_card_but).performClick();
        assertEquals("请填入支行信息", ShadowToast.getTextOfLatestToast());
        // No add request has gone out while the branch is missing.
        assertNull(app.backend.last("/bankCard/addBankCardOnlyOneCard.mxd"));

        type(screen, R.id.branch_bank_name_auto, "深圳南山支行");
        screen.findViewById(R.id.add_bank_card_but).performClick();
        Map<String, String> add = sent(app, "/bankCard/addBankCardOnlyOneCard.mxd");
        assertEquals("5", add.get("syscodeId"));
        assertEquals("44", add.get("cityId"));
        assertEquals("您已绑卡成功", toast(app, "您已绑卡成功"));
        // Add mode calls only the add endpoint; the edit endpoint received nothing.
        assertNull(app.backend.last("/bankCard/editBankCardOnlyOneCard.mxd"));
    }

    @Test
    public void cardTheServerLocksKeepsItsNumberAndBank() {
        // isModifyApp "2" leaves the number field and the bank controls disabled.
        MaintainBankCardActivity screen = app.open(MaintainBankCardActivity.class, new Intent().putExtra("cardInfo", card("2")));
        assertFalse(screen.findViewById(R.id.bank_card_info_et).isEnabled());
        assertFalse(screen.findViewById(R.id.bank_layout1).isEnabled());
        assertFalse(screen.findViewById(R.id.bank_card_type_textview).isEnabled());
    }
}

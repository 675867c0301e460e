/*
 * Exercises the second step of a borrow application hosted by ApplyBorrowActivity: status rows
 * built from the borrower info answer, sub-screens for contacts, education, work and credit card
 * that save back to their rows, and the submit, whose lnBorrowerInfo JSON is checked field by
 * field. setUp saves a contact-relation list, a monthly-income list and a one-branch address tree
 * to LiteOrm, so each picker has exactly one choice. row and save follow Android's order around a
 * sub-screen: pause the host when a row opens it, and resume the host when the sub-screen
 * finishes, so the host can refresh its rows. tearDown tears down the host before stopping the
 * driver.
 */
package com.mibevia.consume.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.PageDriver;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.activity.ApplyBorrowActivity;
import com.mibevia.consume.beans.response.AddressCodeInfo;
import com.mibevia.consume.beans.response.QueryCodelistResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyBorrowIncreaseInfofragmentTest {
    /**
     * Endpoint paths: the borrower info loaded when the page opens, and the submit of this step.
     */
    static final String INFO = "/ln/system/getBorrowerInfo.mxd", SUBMIT = "/ln/submitApply/pageTwoSubmit.mxd";
    private AppDriver app;
    private ActivityController<ApplyBorrowActivity> host;

    @Before
    public void setUp() throws Exception {
        app = PageDriver.driver();
        MinxinApplication.getInstance().setUserId("7");
        Gson gson = new Gson();
        // Each list has a single code, so a picker's first entry is known: relation code 1, and
        // income code 3 for 5000-8000.
        MinxinApplication.getInstance().getLiteOrm().save(gson.fromJson(
                "{\"typeName\":\"联系人关系\",\"codeList\":[{\"code\":\"1\",\"name\":\"父母\"}]}", QueryCodelistResp.CodeInfo.CodeListInfo.class));
        MinxinApplication.getInstance().getLiteOrm().save(gson.fromJson(
                "{\"typeName\":\"月收入\",\"codeList\":[{\"code\":\"3\",\"name\":\"5000-8000\"}]}", QueryCodelistResp.CodeInfo.CodeListInfo.class));
        // The address tree has one province, city and county, so the address picker can only
        // produce 北京市 北京市 朝阳区 with county id 05.
        MinxinApplication.getInstance().getLiteOrm().save(gson.fromJson("{\"version\":\"1\",\"data\":{\"codeList\":[{\"id\":\"11\",\"province\":\"北京市\","
                + "\"children\":[{\"id\":\"01\",\"city\":\"北京市\",\"children\":[{\"id\":\"05\",\"county\":\"朝阳区\"}]}]}]}}", AddressCodeInfo.class));
    }

    @After
    public void tearDown() {
        // The host is taken through pause, stop and destroy first, so its screens are gone before
        // the driver stops.
        host.pause().stop().destroy();
        app.stop();
    }

    /**
     * Answers the borrower info endpoint, builds and resumes the host, and waits until the status
     * views exist before returning the page.
     */
    private ApplyBorrowActivity open(String info) {
        app.backend.answer(INFO, info);
        host = Robolectric.buildActivity(ApplyBorrowActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApplyBorrowActivity.class)).setup();
        PageDriver.until(app, () -> host.get().findViewById(R.id.tv_apply_credits_status) != null);
        return host.get();
    }

    private static String status(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row, the page pauses as Android pauses it, and the screen the row opens comes up. */
    private Activity row(int id) throws Exception {
        // Robolectric does not pause the host when the row starts another screen, so the test
        // pauses it here and resumes it in save.
        host.get().findViewById(id).performClick();
        host.pause();
        return app.next(host.get());
    }

    /** Taps the title's save, and the page comes back. */
    private void save(Activity screen) {
        // The title's right control saves and finishes the sub-screen; resuming the host then lets
        // it rebuild its rows from what was saved.
        screen.findViewById(R.id.tv_topbar_right).performClick();
        assertTrue(screen.isFinishing());
        host.resume();
        app.run(100);
    }

    /**
     * Depends on the picker popup's view order; the child it taps makes the picker return its
     * first entry, which for every list saved in setUp is the only one.
     */
    private static void pickFirst() {
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void fillsInTheSecondStepAndSubmitsIt() throws Exception {
        // The credit fields are all present, so the credit row reads 已完成; only companyName is
        // given for work, so that row reads 未完成, and rows with no data read 未填写.
        ApplyBorrowActivity page = open("{\"result\":\"1\",\"data\":{\"lnBorrowerInfoId\":\"B1\",\"creditNo\":\"6225\",\"creditAmount\":\"20000\","
                + "\"creditEmail\":\"a@b.cn\",\"emailPwd\":\"p\",\"companyName\":\"米贝\",\"emergencyContactPhone\":\"13800000000\",\"emergencyBatchId\":\"E1\"}}");
        assertEquals("已完成", status(page, R.id.tv_apply_credits_status));
        assertEquals("未完成", status(page, R.id.tv_apply_work_info_status));
        assertEquals("未填写", status(page, R.id.tv_apply_contacts_info_status));
        assertEquals("未填写", status(page, R.id.tv_apply_education_info_status));

        Activity contacts = row(R.id.rl_apply_contacts_info);
        // The contacts screen opens with the emergency phone from the info answer already filled
        // in.
        assertTrue(AppDriver.texts(contacts).contains("13800000000"));
        type(contacts, R.id.et_contact_name, "李四");
        type(contacts, R.id.et_contact_phone, "13900000000");
        contacts.findViewById(R.id.tv_contact_relation).performClick();
        pickFirst();
        save(contacts);
        assertEquals("已完成", status(page, R.id.tv_apply_contacts_info_status));

        Activity education = row(R.id.rl_apply_education_info);
        type(education, R.id.et_graduate_school, "北京大学");
        save(education);
        assertEquals("已完成", status(page, R.id.tv_apply_education_info_status));

        app.backend.answer(SUBMIT, "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"markWords\":\"申请已提交\",\"borrowerInfoId\":\"B1\"}}");
        page.findViewById(R.id.btn_sure).performClick();
        PageDriver.until(app, page::isFinishing);
        // lnBorrowerInfo is one JSON string; it must carry borrowerInfoId B1 taken from
        // lnBorrowerInfoId, the user id, the emergency batch, each sub-screen's input and the
        // unchanged credit amount.
        JsonObject sent = new Gson().fromJson(app.backend.last(SUBMIT).fields.get("lnBorrowerInfo"), JsonObject.class);
        assertEquals("B1", sent.get("borrowerInfoId").getAsString());
        assertEquals("7", sent.get("userId").getAsString());
        assertEquals("E1", sent.get("emergencyBatchId").getAsString());
        assertEquals("李四", sent.get("otherContactName").getAsString());
        assertEquals("1", sent.get("otherRelationCode").getAsString());
        assertEquals("北京大学", sent.get("graduatedUniversity").getAsString());
        assertEquals("20000", sent.get("creditAmount").getAsString());
        // The toast shows markWords from the submit answer.
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workAndCreditCardEditsComeBackToTheirRows() throws Exception {
        ApplyBorrowActivity page = open("{\"result\":\"1\",\"data\":{\"creditNo\":\"6225\",\"creditAmount\":\"20000\",\"creditEmail\":\"a@b.cn\","
                + "\"emailPwd\":\"p\",\"companyName\":\"米贝\"}}");
        Activity work = row(R.id.rl_apply_work_info);
        // The work screen opens with the company name from the borrower info.
        assertEquals("米贝", ((EditText) work.findViewById(R.id.et_company_name)).getText().toString());
        work.findViewById(R.id.tv_company_address).performClick();
        pickFirst();
        // The address text joins province, city and county with single spaces.
        assertEquals("北京市 北京市 朝阳区", status(work, R.id.tv_company_address));
        type(work, R.id.et_company_detailed_address, "建国路1号");
        type(work, R.id.et_office_phone, "010-12345678");
        work.findViewById(R.id.tv_monthly_income).performClick();
        pickFirst();
        save(work);
        assertEquals("已完成", status(page, R.id.tv_apply_work_info_status));

        Activity card = row(R.id.rl_credits_card_info);
        // With card data present, the row opens the read-only card screen, and its title button
        // leads to the edit screen.
        assertEquals("com.mibevia.consume.activity.CreditCardInfoActivity", card.getClass().getName());
        assertTrue(AppDriver.texts(card).contains("6225"));
        card.findViewById(R.id.tv_topbar_right).performClick();
        Activity edit = app.next(card);
        assertEquals("20000", ((EditText) edit.findViewById(R.id.et_credit_amount)).getText().toString());
        // Clearing the amount and saving turns the credit row back to 未完成, and that row now opens
        // the edit screen directly.
        type(edit, R.id.et_credit_amount, "");
        save(edit);
        assertEquals("未完成", status(page, R.id.tv_apply_credits_status));
        assertEquals("com.mibevia.consume.activity.CreditCardInfoEditActivity", row(R.id.rl_credits_card_info).getClass().getName());
        // row paused the host, and no save follows it here, so the host is resumed before submit.
        host.resume();

        app.backend.answer(SUBMIT, "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        page.findViewById(R.id.btn_sure).performClick();
        PageDriver.until(app, () -> app.backend.last(SUBMIT) != null);
        JsonObject sent = new Gson().fromJson(app.backend.last(SUBMIT).fields.get("lnBorrowerInfo"), JsonObject.class);
        // The picked county id and income code are sent rather than their names.
        assertEquals("05", sent.get("companyAddressCountyCode").getAsString());
        assertEquals("3", sent.get("monthlyIncomeCode").getAsString());
        // The cleared amount is sent either empty or not at all.
        assertTrue(sent.get("creditAmount") == null || sent.get("creditAmount").getAsString().isEmpty());
    }

    @Test
    public void refusalsAndFailuresAreShown() {
        // A failed info answer leaves every row unfilled, and submit still goes to the server.
        ApplyBorrowActivity page = open("{\"result\":\"0\",\"errorMsg\":\"x\"}");
        assertEquals("未填写", status(page, R.id.tv_apply_credits_status));
        app.backend.answer(SUBMIT, "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"资料不完整\"}}");
        page.findViewById(R.id.btn_sure).performClick();
        PageDriver.until(app, () -> "资料不完整".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("资料不完整", ShadowToast.getTextOfLatestToast());
        // An outer result of "0" shows errorMsg as a toast.
        app.backend.answer(SUBMIT, "{\"result\":\"0\",\"errorMsg\":\"请先登录\"}");
        page.findViewById(R.id.btn_sure).performClick();
        PageDriver.until(app, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A body that is not JSON ends in the network toast, and the page stays open.
        app.backend.answer(SUBMIT, "<html>502</html>");
        page.findViewById(R.id.btn_sure).performClick();
        PageDriver.until(app, () -> "网络不给力，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
        // Back is what finishes the page here, after none of the three failed submits did.
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }
}

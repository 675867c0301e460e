/*
 * Covers the emergency-contact screens with Robolectric: the list loading contacts, the edit
 * screen reached by tapping a row, and the add screen. Editing needs the trade password, which one
 * endpoint verifies before the update endpoint is called; adding validates name, phone and
 * relation locally first. save() clears the last toast and waits for a new one, so each assertion
 * reads only the reaction to that click.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static com.mibevia.app.activity.SettingsApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.PasswordEncoder;
import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Emergency contacts: the list, and editing one (which asks for the trade password). */
@RunWith(RobolectricTestRunner.class)
public class LinkmanUrgencyActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        // The first entry has no name and an empty phone, and only the second is listed, as the
        // count of 1 checks.
        app.backend.answer("/relationship/findRelationshipList.mxd", ok("{\"list\":[{\"relationshipId\":7,\"mobilePhone\":\"\"},"
                + "{\"relationshipId\":8,\"name\":\"李四\",\"relation\":\"兄弟\",\"mobilePhone\":\"13900001111\"}]}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Resetting matters because the wait ends on any non-null toast; a toast left over from an
     * earlier click would end it at once.
     */
    private void save(Activity edit) {
        ShadowToast.reset();
        edit.findViewById(R.id.bt_submit).performClick();
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void listsTheContactsAndEditsOne() throws Exception {
        LinkmanUrgencyActivity list = SettingsApp.open(app, LinkmanUrgencyActivity.class, null);
        ListView rows = (ListView) list.findViewById(R.id.lv_linkman_list);
        // Loading is asynchronous, so the test waits until the adapter has rows before counting
        // them.
        SettingsApp.until(app, () -> rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("u1", app.backend.last("/relationship/findRelationshipList.mxd").fields.get("userId"));
        String texts = AppDriver.texts(list);
        for (String shown : new String[]{"紧急联系人", "添加", "李四", "13900001111", "兄弟"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        list.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("LinkmanAddActivity", started(list));

        shadowOf(rows).performItemClick(0);
        // Keeps the edit intent so the edit result can be handed back to the list afterwards.
        Intent editIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity edit = app.next(list);
        assertEquals("李四", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        // The trade-password field is visible when editing; the add screen hides it.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.et_deal_passward).getVisibility());
        assertEquals("立即修改", ((TextView) edit.findViewById(R.id.bt_submit)).getText().toString());

        type(edit, R.id.et_relation, "朋友");
        // With the password empty, the save is refused locally.
        save(edit);
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
        // A verification result of 0 means a wrong password, and no update follows.
        app.backend.answer("/user/verifyPayPasswordByUserId.mxd", ok("{\"result\":\"0\"}"));
        type(edit, R.id.et_deal_passward, "000000");
        save(edit);
        assertEquals("交易密码不正确", ShadowToast.getTextOfLatestToast());

        app.backend.answer("/user/verifyPayPasswordByUserId.mxd", ok("{\"result\":\"1\"}"));
        app.backend.answer("/relationship/updateRelationship.mxd", ok("{\"result\":\"1\"}"));
        type(edit, R.id.et_deal_passward, "246801");
        save(edit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The verify endpoint gets the password in its encoded form, matched against
        // PasswordEncoder.
        assertEquals(PasswordEncoder.encode("246801"), app.backend.last("/user/verifyPayPasswordByUserId.mxd").fields.get("payPassword"));
        Map<String, String> sent = app.backend.last("/relationship/updateRelationship.mxd").fields;
        assertEquals("8", sent.get("relationshipId"));
        assertEquals("朋友", sent.get("relation"));
        // The phone was not edited, so it is carried over from the list entry.
        assertEquals("13900001111", sent.get("mobilePhone"));
        assertEquals(1, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());

        // The request count is taken first, so the reload can be found by its index afterwards.
        int loads = app.backend.requests().size();
        // Returning result code 1 to the list makes it request the contact list again.
        shadowOf(list).receiveResult(editIntent, 1, null);
        SettingsApp.until(app, () -> app.backend.requests().size() > loads);
        assertEquals("/relationship/findRelationshipList.mxd", app.backend.requests().get(loads).path);
    }

    @Test
    public void addsAContactAfterCheckingTheForm() {
        LinkmanAddActivity add = SettingsApp.open(app, LinkmanAddActivity.class, null);
        assertEquals(View.GONE, add.findViewById(R.id.et_deal_passward).getVisibility());
        assertEquals("提交", ((TextView) add.findViewById(R.id.bt_submit)).getText().toString());
        // Each row is name, phone, relation and expected toast. Only one field is wrong per row: a
        // Latin name, a seven-digit phone, or an empty relation.
        String[][] forms = {{"Li", "13900001111", "兄弟", "请输入正确格式的名字"}, {"李四", "1390000", "兄弟", "请输入正确手机号"},
                {"李四", "13900001111", "", "关系不能为空"}};
        for (String[] form : forms) {
            type(add, R.id.et_name, form[0]);
            type(add, R.id.et_phone, form[1]);
            type(add, R.id.et_relation, form[2]);
            add.findViewById(R.id.bt_submit).performClick();
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }

        app.backend.answer("/relationship/addRelationship.mxd", ok("{\"result\":\"0\"}"));
        // The loop left the relation empty, so it is filled in again before the real submits.
        type(add, R.id.et_relation, "兄弟");
        save(add);
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        app.backend.answer("/relationship/addRelationship.mxd", ok("{\"result\":\"1\"}"));
        save(add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = app.backend.last("/relationship/addRelationship.mxd").fields;
        assertEquals("u1", sent.get("userId"));
        assertEquals("李四", sent.get("name"));
        assertEquals("13900001111", sent.get("mobilePhone"));
        assertEquals("兄弟", sent.get("relation"));
        // The add request sends type 1 along with the typed fields.
        assertEquals("1", sent.get("type"));
        assertEquals(1, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
    }
}

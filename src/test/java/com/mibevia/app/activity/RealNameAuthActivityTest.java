/*
 * Exercises real-name verification: the local checks on name and ID number, the submit request and
 * three kinds of answer, then the success and info screens. submit() stubs and waits only when an
 * answer is given. With null it expects a local refusal, shown as a toast during the click. A
 * result of "3" shows a dialog instead of a toast, so the wait accepts either one.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthActivityTest {
    /**
     * Accepted ID. The rejected ID at the second local check differs from it only in the last
     * character.
     */
    private static final String ID = "11010519491231002X";
    private AppDriver app;
    private RealNameAuthActivity screen;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        screen = SettingsApp.open(app, RealNameAuthActivity.class, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void submit(String name, String id, String answer) {
        if (answer != null) {
            app.backend.answer("/auth/app/addRealnameAuth.mxd", ok(answer));
        }
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_idcard)).setText(id);
        ShadowToast.reset();
        screen.findViewById(R.id.bt_submit).performClick();
        if (answer != null) {
            // The loop ends on a toast, or on a dialog that holds tv_info.
            SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null
                    || ShadowDialog.getLatestDialog().findViewById(R.id.tv_info) != null);
        }
    }

    @Test
    public void verifiesTheRealNameAndShowsIt() throws Exception {
        submit("张三", ID, "{\"result\":\"1\",\"msg\":\"认证成功\"}");
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = app.backend.last("/auth/app/addRealnameAuth.mxd").fields;
        assertEquals("张三", sent.get("realname"));
        assertEquals(ID, sent.get("idCard"));
        assertEquals("u1", sent.get("userId"));
        // otherInfo is sent as a JSON string; its valid.value is expected to be 2099-12-31.
        assertEquals("2099-12-31", JSON.parseObject(sent.get("otherInfo")).getJSONObject("valid").getString("value"));
        assertTrue(screen.isFinishing());
        // The finished form starts RealNameSucceedActivity, whose bt_succeed button closes it.
        Activity succeed = app.next(screen);
        assertTrue(succeed instanceof RealNameSucceedActivity);
        succeed.findViewById(R.id.bt_succeed).performClick();
        assertTrue(succeed.isFinishing());

        app.backend.answer("/userInfo/findUserInfo.mxd", ok("{\"realName\":\"张三\",\"idCard\":\"" + ID + "\"}"));
        RealNameInfoActivity info = SettingsApp.open(app, RealNameInfoActivity.class, null);
        SettingsApp.until(app, () -> SettingsApp.shows(info, "张三"));
        // The ID is masked by keeping the first three and last four characters, with 18 - 3 - 4 =
        // 11 stars between them.
        assertEquals("110***********002X", ((TextView) info.findViewById(R.id.tv_idcard_auth)).getText().toString());
        assertEquals("u1", app.backend.last("/userInfo/findUserInfo.mxd").fields.get("userId"));
    }

    @Test
    public void checksTheNameAndIdAndShowsRefusals() {
        // A Latin-letter name is refused locally, and so is the bad ID below; the assertNull
        // confirms that neither one was sent.
        submit("Zhang", ID, null);
        assertEquals("请输入正确格式的姓名", ShadowToast.getTextOfLatestToast());
        submit("张三", "110105194912310021", null);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/auth/app/addRealnameAuth.mxd"));

        submit("张三", ID, "{\"result\":\"0\",\"msg\":\"姓名与身份证号不符\"}");
        assertEquals("姓名与身份证号不符", ShadowToast.getTextOfLatestToast());
        // Result "3" with an empty msg shows a fixed prompt in a dialog, and the screen stays
        // open.
        submit("张三", ID, "{\"result\":\"3\",\"msg\":\"\"}");
        assertEquals("为了您的资金安全，请先完成实名认证",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());
        assertFalse(screen.isFinishing());
    }
}

/*
 * Tests the real-name step that follows registration. setUp sets user id 55 before opening,
 * because the request carries it. submit() answers the request with a chosen result and a fixed
 * msg, fills both fields and taps. Result "1" opens the pay-password screen, "2" shows a toast,
 * "0" a one-button dialog, and "3" a dialog whose left button opens the account info screen. The
 * skip button goes straight to the pay-password screen.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.SettingPayPwdActivity;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppRegistAuthActivityTest {
    AppDriver app;
    AppRegistAuthActivity auth;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        MinxinApplication.getInstance().setUserId("55");
        auth = LoginSteps.open(app, AppRegistAuthActivity.class);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void submit(String name, String id, String result) {
        // The msg is the same for every result, so each refusal path can be checked against it.
        // The reply is set before the tap because the request is made on the tap.
        rx(app, "/auth/app/addRealnameAuth.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"" + result + "\",\"msg\":\"身份信息不一致\"}}");
        ((EditText) auth.findViewById(R.id.et_auth_name)).setText(name);
        ((EditText) auth.findViewById(R.id.et_auth_idcard)).setText(id);
        // The reset ensures only this submit's toast is read.
        ShadowToast.reset();
        auth.findViewById(R.id.tv_auth).performClick();
    }

    @Test
    public void realNameIsSentAndTheScreenGoesOnToThePayPassword() throws Exception {
        // A notice dialog shows on open; it is dismissed so later dialog checks see only new
        // dialogs.
        assertEquals("请使用本人身份证信息进行实名认证，认证后不可修改\n确定\n", LoginSteps.dialog());
        ShadowDialog.getLatestDialog().dismiss();
        submit("张三", "11010519491231002X", "1");
        Activity next = LoginSteps.next(app, auth);
        Map<String, String> sent = app.backend.last("/auth/app/addRealnameAuth.mxd").fields;
        assertEquals("55", sent.get("userId"));
        assertEquals("张三", sent.get("realname"));
        assertEquals("11010519491231002X", sent.get("idCard"));
        // clientType "4" and source "2" are fixed values. otherInfo is checked only by a substring
        // of its JSON.
        assertEquals("4", sent.get("clientType"));
        assertEquals("2", sent.get("source"));
        assertTrue(sent.get("otherInfo").contains("\"value\":\"2099-12-31\""));
        assertTrue(next instanceof SettingPayPwdActivity);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void entriesAreCheckedAndRefusalsShown() throws Exception {
        // A one-character name and an ID differing only in its last character are refused locally;
        // the null check below shows neither reaches the backend.
        submit("张", "11010519491231002X", "1");
        assertEquals("请输入正确格式的姓名", ShadowToast.getTextOfLatestToast());
        submit("张三", "110105194912310021", "1");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/auth/app/addRealnameAuth.mxd"));

        // Result "2" shows msg as a toast, while "0" shows it in a one-button dialog.
        submit("张三", "11010519491231002X", "2");
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("身份信息不一致", ShadowToast.getTextOfLatestToast());
        submit("张三", "11010519491231002X", "0");
        LoginSteps.await(app, () -> LoginSteps.dialog().startsWith("身份"));
        assertEquals("身份信息不一致\n确定\n", LoginSteps.dialog());
        // Result "3" shows a different dialog. Its left button opens AccountInfoActivity and
        // finishes this screen.
        submit("张三", "11010519491231002X", "3");
        LoginSteps.await(app, () -> LoginSteps.dialog().startsWith("您已"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        assertEquals("[.app.activity.AccountInfoActivity]", LoginSteps.started(auth).toString());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void skipGoesToThePayPassword() throws Exception {
        // The top-bar right button skips the step without any request.
        auth.findViewById(R.id.tv_topbar_right).performClick();
        assertTrue(app.next(auth) instanceof SettingPayPwdActivity);
        assertTrue(auth.isFinishing());
    }
}

/*
 * Robolectric tests of DepositAppRegistAuthActivity, the identity step before opening a custody
 * account. Each test scripts the account-info answer through open, launches the screen, and checks
 * that the request carries the user id set by Custody.start. A profile already verified must fill
 * and lock the name field, enable the go-on button, and pass its id number and card to
 * DepositOpenUpActivity. An unverified profile starts with the button disabled, and the screen
 * must reject typed values.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.deposit.Custody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositAppRegistAuthActivityTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = Custody.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The profile sits inside a second result-"1" object that Custody.ok puts under data, so it
     * reaches the screen as data.personalInfoVo; every test opens the screen through here so the
     * lookup is always answered.
     */
    private DepositAppRegistAuthActivity open(String personalInfo) {
        Custody.answer(app, "/personalInfo/findAccountMsg.mxd", Custody.ok("{\"result\":\"1\",\"personalInfoVo\":" + personalInfo + "}"));
        return Custody.open(app, DepositAppRegistAuthActivity.class, null);
    }

    @Test
    public void verifiedUserGoesOnToTheCardPageWithNameIdAndCard() throws Exception {
        // realNameState 1 together with bankcardState "1" is the verified case whose card number
        // is carried forward.
        DepositAppRegistAuthActivity screen = open("{\"realNameState\":1,\"realname\":\"张三\","
                + "\"idCardNo\":\"11010519491231002X\",\"bankcardState\":\"1\",\"cardNo\":\"6222020000000001\"}");
        assertEquals("u7", app.backend.last("/personalInfo/findAccountMsg.mxd").fields.get("userId"));
        EditText name = (EditText) screen.findViewById(R.id.et_auth_name);
        assertEquals("张三", name.getText().toString());
        assertFalse(name.isEnabled());
        assertTrue(screen.findViewById(R.id.tv_auth).isEnabled());

        screen.findViewById(R.id.tv_auth).performClick();
        Activity next = app.next(screen);
        assertTrue(next instanceof DepositOpenUpActivity);
        assertEquals("11010519491231002X", next.getIntent().getStringExtra("number"));
        // Any spaces the card field puts between digit groups are stripped, so the check holds
        // whether or not the field formats the number.
        assertEquals("6222020000000001", ((EditText) next.findViewById(R.id.et_bank_card)).getText().toString().replace(" ", ""));
    }

    @Test
    public void checksNameAndIdNumberBeforeGoingOn() {
        DepositAppRegistAuthActivity screen = open("{\"realNameState\":0}");
        assertEquals("u7", app.backend.last("/personalInfo/findAccountMsg.mxd").fields.get("userId"));
        EditText name = (EditText) screen.findViewById(R.id.et_auth_name);
        EditText id = (EditText) screen.findViewById(R.id.et_auth_idcard);
        assertFalse(screen.findViewById(R.id.tv_auth).isEnabled());
        // Both fields are filled, so the first toast shows that the name is checked before the id
        // number; once the name passes, the same id number draws the id-number toast.
        name.setText("a1");
        id.setText("110105194912310021");
        screen.findViewById(R.id.tv_auth).performClick();
        assertEquals("请输入正确格式的姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        screen.findViewById(R.id.tv_auth).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
    }
}

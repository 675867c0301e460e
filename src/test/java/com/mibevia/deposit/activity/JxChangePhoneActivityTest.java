/*
 * Opens the change-reserved-phone form from an empty Intent through AccountScreens.driver, with no
 * backend answers registered, and checks its field-driven state by typing and clicking.
 */
package com.mibevia.deposit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unfinished change-reserved-phone form: its OK button follows the two fields and the clear button empties the phone. */
@RunWith(RobolectricTestRunner.class)
public class JxChangePhoneActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void okFollowsTheFieldsAndClearEmptiesThePhone() {
        JxChangePhoneActivity screen = app.open(JxChangePhoneActivity.class, new Intent());
        EditText phone = (EditText) screen.findViewById(R.id.et_old_phone);
        assertTrue(AppDriver.texts(screen).contains("修改银行预留手机号"));
        // On open, OK is not clickable, and the clear icon stays hidden until the phone field has
        // text.
        assertFalse(screen.findViewById(R.id.ok).isClickable());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_bankcard_del).getVisibility());
        phone.setText("13912345678");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_bankcard_del).getVisibility());
        assertFalse(screen.findViewById(R.id.ok).isClickable());
        ((EditText) screen.findViewById(R.id.et_verification_code)).setText("1234");
        // OK becomes clickable only once both the phone and the code fields hold text.
        assertTrue(screen.findViewById(R.id.ok).isClickable());
        screen.findViewById(R.id.iv_bankcard_del).performClick();
        assertEquals("", phone.getText().toString());
        // Clearing the phone through the icon makes OK unclickable again, even though the code is
        // still filled.
        assertFalse(screen.findViewById(R.id.ok).isClickable());
    }
}

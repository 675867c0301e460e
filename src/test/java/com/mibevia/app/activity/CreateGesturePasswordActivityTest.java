/*
 * Tests the gesture-password setup screen: drawing a pattern, confirming it on a second screen,
 * and skipping. Each test puts a user id and name on the application singleton, and gestureOn
 * reads the "isGesture" preference that the flow writes. Screens are built with an
 * ActivityController instead of AppDriver.open so the test can pause and stop the creator while
 * the confirm screen runs, then restart it, in the same order the back stack would. The creator's
 * hint and its finishing are checked only after that resume.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateGesturePasswordActivityTest {
    AppDriver app;
    MinxinApplication user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = MinxinApplication.getInstance();
        user.setUserId("55");
        user.setUserName("13812345678");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The "flag" extra tells the screen whether it was reached from registration; setup() runs
     * create, start and resume, then the driver gets 300 of run time before the controller is
     * returned.
     */
    private ActivityController<CreateGesturePasswordActivity> create(boolean fromRegister) {
        ActivityController<CreateGesturePasswordActivity> c = Robolectric.buildActivity(CreateGesturePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateGesturePasswordActivity.class).putExtra("flag", fromRegister)).setup();
        app.run(300);
        return c;
    }

    private boolean gestureOn() {
        // An unset preference reads as false, so "off" also covers a user who never saved a
        // gesture.
        return PreferenceUtil.getBoolean(user, "isGesture", false);
    }

    @Test
    public void drawAndConfirmAGestureAfterRegistering() throws Exception {
        ActivityController<CreateGesturePasswordActivity> c = create(true);
        CreateGesturePasswordActivity screen = c.get();
        TextView hint = (TextView) screen.findViewById(R.id.tv_set_gesture_pwd);
        // The name is shown with its middle four digits masked by asterisks.
        assertTrue(AppDriver.texts(screen).startsWith("138****5678\n请绘制手势密码\n"));
        // Three points are below the four-point minimum, so only the hint changes and nothing is
        // stored.
        LoginSteps.draw(screen.findViewById(R.id.lock_pattern_view), 0, 1, 2);
        assertEquals("手势密码至少连续绘制4个点", hint.getText().toString());

        LoginSteps.draw(screen.findViewById(R.id.lock_pattern_view), 0, 1, 2, 5);
        // The first draw is stored straight away as the digit string of its point indices (0,1,2,5
        // gives "0125"), before any confirmation, while isGesture stays off.
        assertEquals("0125", PreferenceUtil.getString(user, "GesturePassword", ""));
        // The creator is paused and stopped before the started confirm screen is fetched, as a
        // real launch would do.
        c.pause().stop();
        Activity confirm = app.next(screen);
        assertTrue(confirm instanceof UnlockGesturePasswordActivity);
        assertEquals("跳过", ((TextView) confirm.findViewById(R.id.tv_unlock_bottom)).getText().toString());
        // A pattern different from the stored one (4 instead of 5) closes the confirm screen; once
        // the creator resumes, it shows the mismatch hint and the gesture stays off.
        LoginSteps.draw(confirm.findViewById(R.id.unlock_pattern_view), 0, 1, 2, 4);
        assertTrue(confirm.isFinishing());
        c.restart().resume();
        assertEquals("两次密码不一致，请重新绘制", hint.getText().toString());
        assertFalse(gestureOn());

        LoginSteps.draw(screen.findViewById(R.id.lock_pattern_view), 0, 1, 2, 5);
        c.pause().stop();
        confirm = app.next(screen);
        // A matching pattern shows the success toast, turns the gesture on and, because flag was
        // true, starts the deposit registration screen; the creator finishes once it resumes.
        LoginSteps.draw(confirm.findViewById(R.id.unlock_pattern_view), 0, 1, 2, 5);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(gestureOn());
        assertTrue(app.next(confirm) instanceof DepositAppRegistAuthActivity);
        c.restart().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skipLeavesTheGestureOff() throws Exception {
        CreateGesturePasswordActivity screen = create(false).get();
        screen.findViewById(R.id.tv_create_bottom).performClick();
        assertEquals("手势密码可以保护您的账户安全\n确定跳过？\n取消\n跳过\n", LoginSteps.dialog());
        // In the skip dialog, bt_right is the skip button, the last label in the dialog text
        // above.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertFalse(gestureOn());
        assertTrue(screen.isFinishing());
        // With flag false, skipping only finishes the screen and starts nothing.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}

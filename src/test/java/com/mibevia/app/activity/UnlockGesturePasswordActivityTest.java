/*
 * Tests for the gesture lock: when the main screen launches it on a return to the foreground, how
 * it counts wrong gestures, and the two routes that clear the login and open the login screen.
 * setUp logs in a user and stores a gesture with isGesture on. It also sets the static AppState
 * flags, which later tests rely on and which are restored where a test changes them. inForeground
 * fakes the process importance read through ActivityManager, so a stop while cached counts as
 * leaving the app. loggedOut checks that the session and both gesture preferences have been
 * cleared.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.utils.AppState;
import com.mibevia.reactive.activity.LoginActivity;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {
    AppDriver app;
    MinxinApplication user;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        user = MinxinApplication.getInstance();
        user.setUserId("55");
        user.setUserName("13812345678");
        // The stored gesture lists cell indices. Drawing cells 0, 1, 2, 5 matches it, and 0, 1, 2,
        // 4 does not.
        PreferenceUtil.put(user, "GesturePassword", "0125");
        PreferenceUtil.put(user, "isGesture", true);
        // With isActive true the app counts as already in the foreground, so opening MainActivity
        // alone does not start the lock.
        AppState.isActive = true;
        AppState.gestureCheckEnabled = true;
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Installs one running-process entry for this package, marked foreground or cached, as the
     * activity manager's whole process list.
     */
    private void inForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = user.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) user.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private UnlockGesturePasswordActivity lock() {
        return app.open(UnlockGesturePasswordActivity.class, new Intent(user, UnlockGesturePasswordActivity.class));
    }

    /**
     * The defaults are the opposite of the cleared values (true and "x"). The check therefore only
     * passes when isGesture was actually written as false and GesturePassword as an empty string.
     */
    private boolean loggedOut() {
        return !user.isLoggedIn() && !PreferenceUtil.getBoolean(user, "isGesture", true)
                && PreferenceUtil.getString(user, "GesturePassword", "x").isEmpty();
    }

    @Test
    public void lockShowsWhenTheAppComesBackAndTheGestureOpensIt() throws Exception {
        // Clearing isActive makes MainActivity start the lock once setup has run and 300 ms have
        // passed.
        AppState.isActive = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        app.run(300);
        assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // A stop while the process is cached, followed by a restart while in the foreground,
        // counts as a return to the app and starts the lock again.
        inForeground(false);
        main.pause().stop();
        assertFalse(AppState.isActive);
        inForeground(true);
        main.restart().resume();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The process is still marked foreground here, so a stop and restart inside the app starts
        // nothing.
        main.pause().stop().restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        UnlockGesturePasswordActivity lock = lock();
        // The user name is masked to its first three and last four digits.
        assertEquals("138****5678\n请绘制手势密码\n忘记手势密码\n", AppDriver.texts(lock));
        // One wrong pattern leaves 4 of the 5 attempts.
        LoginSteps.draw(lock.findViewById(R.id.unlock_pattern_view), 0, 1, 2, 4);
        assertTrue(AppDriver.texts(lock).contains("密码错误，还可以再输入4次"));
        LoginSteps.draw(lock.findViewById(R.id.unlock_pattern_view), 0, 1, 2, 5);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void noLockWithoutAGestureOrWhenThePickerReturns() throws Exception {
        // With isGesture false, even a return from the background starts no lock.
        PreferenceUtil.put(user, "isGesture", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        app.run(300);
        inForeground(false);
        main.pause().stop();
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        PreferenceUtil.put(user, "isGesture", true);
        // Turning gestureCheckEnabled off suppresses the lock while a gesture is set. It is turned
        // back on because AppState is static.
        AppState.gestureCheckEnabled = false;
        main.pause().stop();
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        AppState.gestureCheckEnabled = true;
    }

    @Test
    public void fiveWrongGesturesSendToLogin() throws Exception {
        UnlockGesturePasswordActivity lock = lock();
        // Five wrong patterns bring the count to 0 and show a dialog. The login and gesture
        // preferences are cleared before the dialog is confirmed.
        for (int i = 0; i < 5; i++) {
            LoginSteps.draw(lock.findViewById(R.id.unlock_pattern_view), 3, 4, 5, 8);
        }
        assertTrue(AppDriver.texts(lock).contains("密码错误，还可以再输入0次"));
        assertEquals("手势密码错误超限,请您重新登录\n确定\n", LoginSteps.dialog());
        assertTrue(loggedOut());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_me).performClick();
        assertTrue(app.next(lock) instanceof LoginActivity);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenGestureSendsToLogin() throws Exception {
        UnlockGesturePasswordActivity lock = lock();
        // The forgotten-gesture link asks for confirmation. Its right button clears the login and
        // opens the login screen, finishing the lock.
        lock.findViewById(R.id.tv_unlock_bottom).performClick();
        assertEquals("重置手势密码，需要重新登录\n取消\n确定\n", LoginSteps.dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertTrue(loggedOut());
        assertTrue(app.next(lock) instanceof LoginActivity);
        assertTrue(lock.isFinishing());
    }
}

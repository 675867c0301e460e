package com.mibevia.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.mibevia.AppDriver;
import com.mibevia.app.base.MinxinApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The settings screens' tests: a logged-in user, the backend stand-in, and screens opened as the app opens them. */
final class SettingsApp {

    private SettingsApp() {
    }

    /** The stand-in backend with user "u1" logged in. */
    static AppDriver start() throws Exception {
        AppDriver app = new AppDriver();
        MinxinApplication.getInstance().setUserId("u1");
        MinxinApplication.getInstance().setUserName("13812345678");
        return app;
    }

    static <T extends Activity> T open(AppDriver app, Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return app.open(screen, intent);
    }

    /** Lets the app run until the condition holds (at most 30 s of app time), for answers that take a while. */
    static void until(AppDriver app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.run(100);
        }
    }

    static boolean shows(Activity screen, String text) {
        return AppDriver.texts(screen).contains(text);
    }

    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    /** The reactive client's answers come as the JSON text of the answer in a JSON string. */
    static String okRx(String data) {
        return "\"" + ok(data).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The simple class name of the screen the activity started last (null when none). */
    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Taps a button of the dialog shown last. */
    static void tap(AppDriver app, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        app.run(500);
    }
}

package com.mibevia.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mibevia.AppDriver;
import com.mibevia.app.base.MinxinApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Supplier;

/** Shared steps of the recharge, withdrawal and bank-card tests. */
final class MoneyScreens {
    private MoneyScreens() {
    }

    /** An AppDriver with user 1001 ("alice") logged in. */
    static AppDriver driver() throws Exception {
        AppDriver app = new AppDriver();
        MinxinApplication.getInstance().setUserId("1001");
        MinxinApplication.getInstance().setUserName("alice");
        return app;
    }

    /** Lets the app run (HTTP answers come on other threads) until value gives expected, or 20 s of app time; returns the last value. */
    static <T> T await(AppDriver app, Supplier<T> value, T expected) {
        for (int i = 0; i < 200 && !expected.equals(value.get()); i++) {
            app.run(100);
        }
        return value.get();
    }

    static String toast(AppDriver app, String expected) {
        return await(app, ShadowToast::getTextOfLatestToast, expected);
    }

    /** Whether the screen comes to show that text among its visible texts. */
    static boolean shows(AppDriver app, Activity screen, String part) {
        return await(app, () -> AppDriver.texts(screen).contains(part), true);
    }

    /** Whether the request to path has come and its answer has closed the loading dialog. */
    static boolean loaded(AppDriver app, String path) {
        return await(app, () -> app.backend.last(path) != null && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), true);
    }

    /** The form fields of the last request to path, once it has come. */
    static Map<String, String> sent(AppDriver app, String path) {
        await(app, () -> app.backend.last(path) != null, true);
        return app.backend.last(path).fields;
    }

    /** A successful answer carrying data. */
    static String ok(String data) {
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    /** An answer as the reactive client reads it: the JSON sent in a string. */
    static String rx(String json) {
        return new Gson().toJson(json);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a view of the dialog shown last. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** Taps 确定 on the picker popup shown last. */
    static void confirmPicker() {
        ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** The simple name of the screen the activity started last, or null. */
    static String started(Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}

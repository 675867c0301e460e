package com.mibevia.deposit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.google.gson.Gson;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

/** The custody tests' start: AppDriver, a logged-in user, and the app's server address taken afresh. */
public final class Custody {

    private Custody() {
    }

    /** An AppDriver with user "u7" logged in; the activities of earlier tests, kept in the static ActivityStack, are dropped. */
    public static AppDriver start() throws Exception {
        AppDriver app = new AppDriver();
        ActivityStack.getActivityStack().clear();
        MinxinApplication.getInstance().setUserId("u7");
        MinxinApplication.getInstance().setUserName("zhangsan");
        return app;
    }

    public static <T extends Activity> T open(AppDriver app, Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T activity = app.open(screen, intent);
        app.run(1500);
        return activity;
    }

    /** Loads the stand-in's answer for a path the way the server sends it: the JSON as a JSON string (GsonBodyConverter unquotes it). */
    public static void answer(AppDriver app, String path, String json) {
        app.backend.answer(path, new Gson().toJson(json));
    }

    /** A successful answer carrying data. */
    public static String ok(String data) {
        return "{\"result\":\"1\",\"data\":" + data + "}";
    }

    /** Lets the app run until the condition holds (at most ten seconds of app time). */
    public static void runUntil(AppDriver app, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.run(100);
        }
        app.run(100);
    }

    /** The text of the dialog shown last (two-button or one-button kind). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = (TextView) dialog.findViewById(dialog.findViewById(R.id.tv_info) != null ? R.id.tv_info : R.id.tv_content);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the confirming button of the dialog shown last. */
    public static void confirmDialog(AppDriver app) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(dialog.findViewById(R.id.bt_right) != null ? R.id.bt_right : R.id.btn_me).performClick();
        app.run(1500);
    }

    /** Robolectric's WebView keeps no POST: this records the last one (page and body). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public static String url;
        public static byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            PostingWebView.url = url;
            PostingWebView.body = body;
        }
    }
}

package com.mibevia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mibevia.AppDriver;
import com.mibevia.app.base.MinxinApplication;

import java.util.function.BooleanSupplier;

/** Shared steps of the my-account tests: a logged-in user, the backend's answers, what a screen shows and opens. */
public final class AccountScreens {
    private AccountScreens() {
    }

    /** An AppDriver with user "u1" logged in. */
    public static AppDriver driver() throws Exception {
        AppDriver app = new AppDriver();
        MinxinApplication.getInstance().setUserId("u1");
        MinxinApplication.getInstance().setUserName("13800001111");
        return app;
    }

    /** The server's answers as the reactive client reads them: the JSON sent in a string. */
    public static String rx(String json) {
        return new Gson().toJson(json);
    }

    /** Lets the app run until the check holds or at least 10 s have passed: the HTTP answers come on other threads. */
    public static void until(AppDriver app, BooleanSupplier check) {
        for (int i = 0; i < 2000 && !check.getAsBoolean(); i++) {
            app.run(0);
        }
    }

    /** Lets the app run until it has sent no request for a while, so that the answers it waits for are in. */
    public static void settle(AppDriver app) {
        for (int quiet = 0, seen = -1, i = 0; quiet < 40 && i < 2000; i++) {
            int now = app.backend.requests().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
            app.run(0);
        }
    }

    /** Waits for the screen to start another one and returns that intent, or null when none starts. */
    public static Intent nextIntent(AppDriver app, Activity screen) {
        until(app, () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Waits for the screen to start another one and returns its simple name, or null when none starts. */
    public static String next(AppDriver app, Activity screen) {
        Intent next = nextIntent(app, screen);
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of every row a list's adapter holds (headers and footers included), one per line. */
    public static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    /** The texts of the visible TextViews under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The simple name of the screen the activity started last, or null. */
    public static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}

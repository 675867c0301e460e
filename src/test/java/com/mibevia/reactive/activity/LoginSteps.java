package com.mibevia.reactive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mibevia.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login, register, password, gesture and risk tests. */
public final class LoginSteps {
    private LoginSteps() {
    }

    /** Answers a path of the Rx client, whose server sends the JSON as a JSON string. */
    public static void rx(AppDriver app, String path, String json) {
        app.backend.answer(path, new Gson().toJson(json));
    }

    /** The server's authKey for a user id: the Base64 id before "#||#", URL-encoded. */
    public static String authKey(String userId) throws Exception {
        return URLEncoder.encode(Base64.getEncoder().encodeToString(userId.getBytes("UTF-8")) + "#||#k", "UTF-8");
    }

    public static String base64(String text) throws Exception {
        return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
    }

    public static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
    }

    /** The visible texts of the latest dialog, one per line. */
    public static String dialog() {
        StringBuilder out = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static <T extends Activity> T open(AppDriver app, Class<T> screen) {
        return app.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The class names of the screens started so far, in start order (Robolectric hands out the latest first). */
    public static List<String> started(Activity from) {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            out.add(0, i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName());
        }
        return out;
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Draws a gesture through the cells (0-8, row by row) of a 3x3 pattern view. */
    public static void draw(View pattern, int... cells) {
        float w = pattern.getWidth() / 3f, h = pattern.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            touch(pattern, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, (cells[i] % 3 + 0.5f) * w, (cells[i] / 3 + 0.5f) * h);
        }
        touch(pattern, MotionEvent.ACTION_UP, (cells[cells.length - 1] % 3 + 0.5f) * w, (cells[cells.length - 1] / 3 + 0.5f) * h);
    }

    /** Waits for the screen an activity starts, and opens it. */
    public static Activity next(AppDriver app, Activity from) throws Exception {
        await(app, () -> shadowOf(from).peekNextStartedActivity() != null);
        return app.next(from);
    }

    /** Waits until the loading dialog a request showed is gone. */
    public static void loaded(AppDriver app) {
        await(app, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lets the app run until done holds (the first request of a run can take a while), then a little more. */
    public static void await(AppDriver app, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            app.run(50);
        }
        app.run(200);
    }
}

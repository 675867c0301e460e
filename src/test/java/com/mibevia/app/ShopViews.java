package com.mibevia.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mibevia.AppDriver;

import org.robolectric.shadows.ShadowDialog;


/** View look-ups for the points-shop, sign-in and invitation tests. */
public final class ShopViews {
    private ShopViews() {
    }

    public static AppDriver driver() throws Exception {
        return new AppDriver();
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

    public static <T extends Activity> T open(AppDriver app, Class<T> screen, Intent intent) {
        T activity = app.open(screen, intent);
        settle(app);
        return activity;
    }

    /** Opens the screen the given one started, once the answers it waited for are in. */
    public static Activity next(AppDriver app, Activity from) throws ClassNotFoundException {
        settle(app);
        Activity activity = app.next(from);
        settle(app);
        return activity;
    }

    /** An answer as the reactive client reads it: the JSON sent in a string. */
    public static String rx(String json) {
        return new Gson().toJson(json);
    }

    /** The first visible TextView under root whose text is exactly text, or null. */
    public static TextView byText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Row i of a list, bound by its adapter the way the list binds it. */
    public static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(i, null, list);
    }
}

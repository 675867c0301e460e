package com.mibevia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevia.AppDriver;

import java.util.function.BooleanSupplier;

/** Support for the web page and loan tests. */
public final class PageDriver {
    private PageDriver() {
    }

    public static AppDriver driver() throws Exception {
        return new AppDriver();
    }

    /** Lets the app run until done holds, for at most 10 s. */
    public static void until(AppDriver app, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.run(100);
        }
    }

    /** The texts of a view and the views inside it, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}

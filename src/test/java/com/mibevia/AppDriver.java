package com.mibevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.mibevia.app.debug.ServerUrlConfig;
import com.mibevia.app.utils.AuthChecker;
import com.mibevia.reactive.net.api.ApiClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;

import server.BackendStandIn;

/** Runs the app as Android would in a test: the backend stand-in, EndPoint pointed at it, the main looper. */
public final class AppDriver {

    public final BackendStandIn backend;

    /**
     * Starts the backend stand-in with stubs/server/answers.json and points the app's EndPoint at it.
     * Static fields outlive a test here, unlike a process: the singletons that hold the EndPoint are
     * dropped, so that the app reads it anew, and the one that holds the application is renewed.
     */
    public AppDriver() throws IOException {
        backend = new BackendStandIn().load(Paths.get("stubs/server/answers.json"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("EndPoint", backend.url()).commit();
        renew(ServerUrlConfig.class, "instance", null);
        renew(ApiClient.class, "instance", null);
        renew(AuthChecker.class, "app", RuntimeEnvironment.getApplication());
    }

    private static void renew(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run for that long: main-looper tasks and timers, then the HTTP client's answers. */
    public void run(long millis) {
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
        // until every request is answered and no new one has come for a while
        for (int quiet = 0, seen = -1, i = 0; quiet < 20 && i < 2000; i++) {
            int now = backend.requests().size();
            quiet = now == seen && backend.pending() == 0 ? quiet + 1 : 0;
            seen = now;
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the screen an intent names, through its whole start (create, start, resume). */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        run(300);
        return activity;
    }

    /** Opens the screen that the given one started last, or returns null. */
    @SuppressWarnings("unchecked")
    public Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The texts of the visible TextViews of a screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public void stop() {
        backend.stop();
    }
}

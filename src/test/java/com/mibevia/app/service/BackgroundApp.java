package com.mibevia.app.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mibevia.AppDriver;
import com.mibevia.app.debug.ServerUrlConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Support for the service, tracker and debug-tool tests. */
public final class BackgroundApp {
    private BackgroundApp() {
    }

    /** An AppDriver; ServerUrlConfig is dropped so that it reads the EndPoint the driver set (statics outlive a test). */
    public static AppDriver driver() throws Exception {
        AppDriver app = new AppDriver();
        dropEndPoint();
        return app;
    }

    /** Drops the EndPoint ServerUrlConfig holds, as a restart of the app does: it reads the saved one again. */
    public static void dropEndPoint() throws Exception {
        Field instance = ServerUrlConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the app run until done holds, for at most 10 s of answers. */
    public static void until(AppDriver app, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            app.run(100);
        }
    }

    /** Moves the app's clock on by that long at once (its delayed retries), then lets the answers come. */
    public static void later(AppDriver app, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        app.run(100);
    }
}

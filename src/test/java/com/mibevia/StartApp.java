package com.mibevia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mibevia.app.activity.IntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendStandIn;

/**
 * The app's start, as Android runs it: the backend stand-in answering from stubs/server/answers.json,
 * then the manifest's launcher intent, printing each screen that opens with its visible texts; on the
 * guide the user swipes to its last page and taps it.
 * Run by name: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Activity screen = app.open((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        for (int i = 0; screen != null && i < 10; i++) {
            app.run(3000);
            System.out.println("== " + screen.getClass().getName() + "\n" + AppDriver.texts(screen));
            if (screen instanceof IntroductionActivity) {
                ViewPager guide = (ViewPager) screen.findViewById(R.id.ii_viewpager);
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                app.run(500);
                guide.getChildAt(guide.getChildCount() - 1).performClick();
            }
            screen = app.next(screen);
        }
        for (BackendStandIn.Request request : app.backend.requests()) {
            System.out.println("request " + request.path + " " + request.fields);
        }
        app.stop();
    }
}

/*
 * Drives the app's start in Robolectric against the backend that AppDriver serves from
 * answers.json. Each test gets a new AppDriver in setUp and stops its backend in tearDown.
 * launch() opens WelcomeActivity with the manifest's launcher intent and lets its timers run. The
 * first test follows the guide to MainActivity and checks the texts, banner, notice dialog and
 * request fields that the backend's answers produce. The second stores the current version as seen
 * and checks that welcome starts MainActivity.
 */
package com.mibevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.app.InvestApp;
import com.mibevia.app.activity.IntroductionActivity;
import com.mibevia.app.activity.MainActivity;
import com.mibevia.app.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppDriver app;
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new driver per test reloads answers.json, rewrites EndPoint and clears the singletons
        // that hold it.
        app = InvestApp.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The 3 s run comes on top of the 300 ms inside open, so timers the welcome screen posts have
     * fired before a caller looks at what it started.
     */
    private Activity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = app.open(WelcomeActivity.class, launch);
        app.run(3000);
        return welcome;
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheHomeTabWithWhatTheBackendAnswered() throws Exception {
        // No localVersion is stored here, so welcome is expected to start the guide rather than
        // MainActivity.
        Activity guide = app.next(launch());
        assertTrue(guide instanceof IntroductionActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.ii_viewpager);
        // The last page is count - 1, for example item 2 of 3 pages; the 500 ms run lets the pager
        // settle before its last child is clicked.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        app.run(500);
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        Activity main = app.next(guide);
        assertTrue(main instanceof MainActivity);
        // This gives the home screen's requests time to be answered and bound before its texts are
        // read.
        app.run(3000);

        String texts = AppDriver.texts(main);
        for (String shown : new String[]{"12,345,678元", "56,789", "新手专享 NB1001", "9.50+2", "1个月", "50000",
                "优选标 YX2002", "10.80", "6个月", "稳盈理财 WY3003", "11.00", "已满标", "300000"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.convenientBanner);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        // getLatestDialog returns null when no dialog was shown, so a missing notice fails here
        // with a NullPointerException.
        TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info);
        assertEquals("春节期间回款顺延至节后第一个工作日。", notice.getText().toString());
        // last(path) is the latest request to that path, and fields are what the app sent with it.
        assertEquals("1.0", app.backend.last("/appVersionMsg/updateMsg.mxd").fields.get("versionNum"));
        assertEquals("233", app.backend.last("/cms/findBannerImageByNodeId.mxd").fields.get("nodeId"));
    }

    @Test
    public void laterStartOpensMainActivityDirectly() throws Exception {
        // Storing the installed versionCode as localVersion marks the guide as already seen for
        // this version.
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        PreferenceUtil.put(context, "localVersion", versionCode);
        Activity welcome = launch();
        // The started screen is only read from the queue, not opened, so the check compares class
        // names alone.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}

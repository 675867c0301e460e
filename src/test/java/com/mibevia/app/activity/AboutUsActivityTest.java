/*
 * Tests the About screen through SettingsApp's driver and helpers. The first test opens the screen
 * with the stored answers and checks its version texts, the toast from the update check, the
 * clipboard after the WeChat row, the dial intent from the hotline dialog and the screens opened
 * by feedback and version notes. The second stores an update flag before opening, then replaces
 * the update answer and checks that the check shows the announced notes in a dialog.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static com.mibevia.app.activity.SettingsApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About: version, update check, feedback, version notes, WeChat account and the hotline. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void showsTheVersionAndOpensEachItem() throws Exception {
        AboutUsActivity screen = SettingsApp.open(app, AboutUsActivity.class, null);
        String version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
        String texts = AppDriver.texts(screen);
        // The expected version line is built from the package's versionName, so the test follows
        // whatever version the build carries.
        for (String shown : new String[]{"版本信息", "当前版本 " + version, "已是最新版本"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        screen.findViewById(R.id.rl_check_version).performClick();
        assertEquals("当前为最新版本！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_public_number).performClick();
        assertEquals("微信公众号已复制，可直接到微信公众号搜索添加", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.rl_customer_service).performClick();
        // The hotline row shows a dialog first; only its bt_right button starts the call intent
        // read next.
        SettingsApp.tap(app, R.id.bt_right);
        // getNextStartedActivity removes the intent from Robolectric's queue, so later reads see
        // only screens started after this.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals("tel:400-000-1234", call.getDataString());

        // Feedback is only checked by name, while version notes is opened through app.next so its
        // texts can be read.
        screen.findViewById(R.id.rl_feed_back).performClick();
        assertEquals("FeedBackActivity", started(screen));
        screen.findViewById(R.id.rl_version_detail).performClick();
        Activity notes = app.next(screen);
        assertTrue(AppDriver.texts(notes).contains("版本说明"));
    }

    @Test
    public void offersTheNewVersionTheServerAnnounced() {
        // The flag is written before the screen opens, which is when the upgrade label is expected
        // to be set.
        MinxinApplication.getInstance().getSharedPreferences("update", Context.MODE_PRIVATE).edit().putString("updateNum", "1").commit();
        AboutUsActivity screen = SettingsApp.open(app, AboutUsActivity.class, null);
        assertTrue(SettingsApp.shows(screen, "升级至新版本"));
        // The answer is set after the screen has opened, so it applies to the request the click
        // sends.
        app.backend.answer("/appVersionMsg/updateMsg.mxd", ok("{\"update\":\"1\",\"isForceUpdate\":\"0\",\"downLoadUrl\":\"\","
                + "\"remindDetails\":\"修复了一些问题\"}"));
        screen.findViewById(R.id.rl_check_version).performClick();
        // The dialog appears only once the HTTP answer is back, which comes on another thread, so
        // the test waits for it.
        SettingsApp.until(app, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_info) != null);
        assertEquals("修复了一些问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());
        // versionNum is the app's own version, so only its presence is checked, not its value.
        assertFalse(app.backend.last("/appVersionMsg/updateMsg.mxd").fields.get("versionNum").isEmpty());
    }
}

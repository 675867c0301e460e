/*
 * Opens the full-size photo screen on a freshly written JPEG and checks its delete flow. With
 * isedited true the top-bar icon opens a confirm dialog: its left button leaves the screen open
 * and its right button finishes it with result 11111. With isedited false the icon is hidden. The
 * photo is written to the cache directory on every open, so each test has a readable file at the
 * path it passes.
 */
package com.mibevia.consume.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.PageDriver;
import com.mibevia.consume.view.photoview.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShowBigImgActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = PageDriver.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Writes an 80 by 60 JPEG and opens the screen with its path and the edited flag, the two
     * extras the screen reads.
     */
    private ShowBigImgActivity open(boolean edited) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "iv_front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return app.open(ShowBigImgActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowBigImgActivity.class)
                .putExtra("path", photo.getPath()).putExtra("isedited", edited));
    }

    @Test
    public void showsThePhotoAndDeletesItOnConfirm() throws Exception {
        ShowBigImgActivity screen = open(true);
        PhotoView photo = (PhotoView) screen.findViewById(R.id.photoview);
        // The drawable appears only after the image has loaded, so the driver runs until it is
        // set.
        PageDriver.until(app, () -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());

        screen.findViewById(R.id.iv_topbar_right).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(PageDriver.texts(confirm.getWindow().getDecorView()).contains("是否确认删除？"));
        // The left button closes the dialog and leaves the screen open, so a second tap must show
        // the confirm again.
        confirm.findViewById(R.id.bt_left).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.iv_topbar_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_right).performClick();
        assertTrue(screen.isFinishing());
        // Confirming sets the result code 11111 before finishing, and the calling screen reads
        // that code as a delete.
        assertEquals(11111, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPhotoThatMayNotBeEditedHasNoDelete() throws Exception {
        assertEquals(View.GONE, open(false).findViewById(R.id.iv_topbar_right).getVisibility());
    }
}

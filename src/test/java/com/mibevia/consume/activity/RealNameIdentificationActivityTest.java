/*
 * Drives the real-name verification screen through its status query, camera capture, photo upload,
 * form checks and commit, with the backend answering each endpoint with fixed JSON. The camera is
 * faked in three parts: a resolvable capture intent, a result delivered with no data, and a media
 * provider that returns the path of a JPEG written in setUp, so the screen finds the shot through
 * the provider. shoot and shootWith wrap one capture and upload and wait for the toast the upload
 * answer produces. The tests cover a new user, form and server refusals, an already verified user
 * who only re-sends stored photo names, and a recreation that must keep photos and urls without
 * new requests.
 */
package com.mibevia.consume.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.PageDriver;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RealNameIdentificationActivityTest {
    /**
     * Endpoint paths: the verification status query, the photo upload and the final verification
     * submit.
     */
    static final String STATUS = "/authApp/findAuthStatusAndCount.mxd", UPLOAD = "/ln/applyLoan/photoUpload.mxd",
            AUTH = "/auth/app/addRealnameAuth.mxd";
    /**
     * Static because Robolectric creates the Photos provider itself, which reads the path from
     * here.
     */
    static String photoPath;
    private AppDriver app;

    /** The media store the camera writes into: one row holding the photo file. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photoPath});
            return cursor;
        }
        /**
         * Inserts keep nothing and return the given uri with "/1" appended, so the screen gets a
         * content uri back.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = PageDriver.driver();
        MinxinApplication.getInstance().setUserId("7");
        // Registered under the "media" authority, so MediaStore uris the screen uses reach Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // An 80 by 60 JPEG gives the upload a real image to read and encode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photoPath = photo.getPath();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The camera feature is switched on and a resolver entry is added for
        // ACTION_IMAGE_CAPTURE, so the capture intent resolves to an activity when the screen
        // starts it.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Answers the status query with the given authStatus plus a name and card number, opens the
     * screen, then waits until the query has actually been sent before letting the driver run 200
     * more.
     */
    private RealNameIdentificationActivity open(String status) {
        app.backend.answer(STATUS, "{\"result\":\"1\",\"data\":{\"authStatus\":\"" + status
                + "\",\"userName\":\"张三\",\"cardNo\":\"11010519491231002X\"}}");
        RealNameIdentificationActivity screen = app.open(RealNameIdentificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameIdentificationActivity.class));
        PageDriver.until(app, () -> app.backend.last(STATUS) != null);
        app.run(200);
        return screen;
    }

    /** Taps an empty photo slot, reads the example, shoots, and lets the upload answer with url. */
    private void shoot(RealNameIdentificationActivity screen, int slot, String url) {
        shootWith(screen, slot, "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"msg\":\"上传成功\",\"photoUrl\":\"" + url + "\"}}");
    }

    /**
     * The toast count is taken before the tap, so the wait at the end passes only once a new
     * toast, produced by this upload's answer, appears.
     */
    private void shootWith(RealNameIdentificationActivity screen, int slot, String answer) {
        app.backend.answer(UPLOAD, answer);
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(slot).performClick();
        // The first tap on an empty slot shows an example dialog, and the camera starts only after
        // its i_know button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.i_know).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Starting for a result also records a plain start, so this call reads the same capture
        // intent from the second queue and leaves it empty for later checks.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());
        // The result carries no data, so the screen must find the photo through the media
        // provider.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        PageDriver.until(app, () -> ShadowToast.shownToastCount() > toasts);
    }

    /**
     * Fills the name and ID number fields only; the commit button's state is then decided by the
     * screen.
     */
    private static void type(Activity screen, String name, String id) {
        ((EditText) screen.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_userid_number)).setText(id);
    }

    @Test
    public void verifiesANewUserWithNameIdAndThreePhotos() throws Exception {
        // authStatus "0" is the state in which all three photo slots must be shot before commit.
        RealNameIdentificationActivity screen = open("0");
        assertEquals("7", app.backend.last(STATUS).fields.get("userId"));
        // Commit stays unclickable until all three photos are uploaded and both fields are filled.
        assertFalse(screen.findViewById(R.id.bt_commit).isClickable());
        shoot(screen, R.id.iv_front_photo, "f.jpg");
        assertEquals("jpg", app.backend.last(UPLOAD).fields.get("photoType"));
        // The upload must send the encoded image in photoCode, with the file type "jpg".
        assertFalse(app.backend.last(UPLOAD).fields.get("photoCode").isEmpty());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        shoot(screen, R.id.iv_behind_photo, "b.jpg");
        shoot(screen, R.id.iv_hand_photo, "h.jpg");
        type(screen, "张三", "11010519491231002X");
        assertTrue(screen.findViewById(R.id.bt_commit).isClickable());

        // An inner result of "2" is answered as a success, which leads to a toast, the masked
        // number and a locked name field.
        app.backend.answer(AUTH, "{\"result\":\"1\",\"data\":{\"result\":\"2\",\"msg\":\"认证成功\"}}");
        screen.findViewById(R.id.bt_commit).performClick();
        PageDriver.until(app, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Map<String, String> sent = app.backend.last(AUTH).fields;
        // Urls are joined with commas in slot order front, back, hand, whatever order the uploads
        // answered in.
        assertEquals("f.jpg,b.jpg,h.jpg", sent.get("arrImg"));
        assertEquals("张三", sent.get("realname"));
        assertEquals("11010519491231002X", sent.get("idCard"));
        assertTrue(sent.get("otherInfo").contains("2099-12-31"));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // After success the number shows its first 3 and last 4 characters with 11 stars between,
        // so all 18 characters are still there.
        assertEquals("110***********002X", ((EditText) screen.findViewById(R.id.et_userid_number)).getText().toString());
        assertFalse(screen.findViewById(R.id.et_user_name).isEnabled());

        // The next started screen must show the same masked number and name.
        Activity shown = app.next(screen);
        PageDriver.until(app, () -> AppDriver.texts(shown).contains("110***********002X"));
        assertTrue(AppDriver.texts(shown).contains("张三"));
    }

    @Test
    public void commitChecksTheFormAndShowsEachRefusal() {
        // Each refusal is triggered in turn, and none of the form refusals may reach the server.
        RealNameIdentificationActivity screen = open("0");
        shoot(screen, R.id.iv_front_photo, "f.jpg");
        shoot(screen, R.id.iv_behind_photo, "b.jpg");
        // An upload answered with inner result "0" shows its msg as a toast and leaves the hand
        // slot without a url, which is why commit stays unclickable with both fields filled.
        shootWith(screen, R.id.iv_hand_photo, "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"图片不清晰\"}}");
        assertEquals("图片不清晰", ShadowToast.getTextOfLatestToast());
        type(screen, "张三", "11010519491231002X");
        assertFalse(screen.findViewById(R.id.bt_commit).isClickable());
        // A tap on a slot that already holds a photo opens ShowBigImgActivity with the photo's
        // path instead of the camera.
        screen.findViewById(R.id.iv_hand_photo).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ShowBigImgActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(screen.hand_photo_path, preview.intent.getStringExtra("path"));
        // Takes the matching plain start out of the queue so the last assertion of this test sees
        // an empty queue.
        shadowOf(screen).getNextStartedActivity();
        // Returning deleteResultCode empties the hand slot, so the next tap goes through the
        // example dialog and camera again.
        shadowOf(screen).receiveResult(preview.intent, ShowBigImgActivity.deleteResultCode, null);
        shoot(screen, R.id.iv_hand_photo, "h.jpg");
        // A Latin name passes the clickable check but is refused with a format toast when commit
        // is pressed.
        type(screen, "Zhang", "11010519491231002X");
        assertTrue(screen.findViewById(R.id.bt_commit).isClickable());
        screen.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入正确格式的姓名", ShadowToast.getTextOfLatestToast());
        // The same number ending in 1 instead of X is refused on commit.
        type(screen, "张三", "110105194912310021");
        screen.findViewById(R.id.bt_commit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Neither form refusal sent a verification request.
        assertNull(app.backend.last(AUTH));

        type(screen, "张三", "11010519491231002X");
        // An inner result of "3" is answered with a dialog containing "超过3次" instead of a toast.
        app.backend.answer(AUTH, "{\"result\":\"1\",\"data\":{\"result\":\"3\"}}");
        screen.findViewById(R.id.bt_commit).performClick();
        PageDriver.until(app, () -> dialogText().contains("超过3次"));
        assertTrue(dialogText().contains("超过3次"));
        // An inner result of "0" puts the server's msg in a dialog.
        app.backend.answer(AUTH, "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"姓名与身份证号不符\"}}");
        screen.findViewById(R.id.bt_commit).performClick();
        PageDriver.until(app, () -> dialogText().contains("姓名与身份证号不符"));
        assertTrue(dialogText().contains("姓名与身份证号不符"));
        // An outer result of "0" shows errorMsg as a toast; after all three failures the name
        // field is still editable and no screen has been started.
        app.backend.answer(AUTH, "{\"result\":\"0\",\"errorMsg\":\"请稍后再试\"}");
        screen.findViewById(R.id.bt_commit).performClick();
        PageDriver.until(app, () -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.et_user_name).isEnabled());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Returns "" when no dialog has been shown yet, so wait conditions can call it before the
     * first dialog appears without failing.
     */
    private static String dialogText() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : PageDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    @Test
    public void verifiedUserSendsOnlyThePhotosTheServerHolds() throws Exception {
        // The thumbnail answer carries this JPEG as Base64, so the screen has real image bytes to
        // write into its three photo paths.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        app.backend.answer("/ln/basicInfo/findIdCardPhoto.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"lnIdCardInfo\":"
                + "{\"idCardPositivePhoto\":\"f.jpg\",\"idCardBackPhoto\":\"b.jpg\",\"holdIdCardPhoto\":\"h.jpg\"}}}");
        app.backend.answer("/ln/basicInfo/getThumbnailFile.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"base64Code\":\""
                + Base64.getEncoder().encodeToString(jpeg.toByteArray()) + "\"}}");
        // authStatus "1" makes the screen load the stored photo names and thumbnails, and the wait
        // below passes only once all three paths are filled.
        RealNameIdentificationActivity screen = open("1");
        PageDriver.until(app, () -> screen.front_photo_path != null && !screen.front_photo_path.isEmpty()
                && !screen.hand_photo_path.isEmpty() && !screen.behind_photo_path.isEmpty());
        assertEquals("110***********002X", ((EditText) screen.findViewById(R.id.et_userid_number)).getText().toString());
        assertFalse(screen.findViewById(R.id.et_userid_number).isEnabled());
        // Thumbnails are requested with sizewide "400".
        assertEquals("400", app.backend.last("/ln/basicInfo/getThumbnailFile.mxd").fields.get("sizewide"));
        // Commit is clickable without any new shots, because the server already holds the three
        // photos.
        assertTrue(screen.findViewById(R.id.bt_commit).isClickable());

        app.backend.answer("/ln/basicInfo/addOrUpdateIdCardInfo.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"msg\":\"保存成功\"}}");
        screen.findViewById(R.id.bt_commit).performClick();
        PageDriver.until(app, screen::isFinishing);
        // lnIdCardInfo is a JSON object with the three stored photo names and the user id, with
        // its keys in alphabetical order.
        assertEquals("{\"holdIdCardPhoto\":\"h.jpg\",\"idCardBackPhoto\":\"b.jpg\",\"idCardPositivePhoto\":\"f.jpg\",\"userId\":\"7\"}",
                app.backend.last("/ln/basicInfo/addOrUpdateIdCardInfo.mxd").fields.get("lnIdCardInfo"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RealNameIdentificationShowActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // This path saves through addOrUpdateIdCardInfo, then finishes and opens the show screen
        // without ever calling the verification submit.
        assertNull(app.backend.last(AUTH));
    }

    @Test
    public void photosAndTheirUrlsOutliveARecreation() {
        app.backend.answer(STATUS, "{\"result\":\"1\",\"data\":{\"authStatus\":\"0\"}}");
        // Built through a controller rather than app.open so the test can call recreate on the
        // same screen.
        ActivityController<RealNameIdentificationActivity> controller = Robolectric.buildActivity(RealNameIdentificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameIdentificationActivity.class)).setup();
        PageDriver.until(app, () -> app.backend.last(STATUS) != null);
        app.run(200);
        RealNameIdentificationActivity screen = controller.get();
        shoot(screen, R.id.iv_front_photo, "f.jpg");
        shoot(screen, R.id.iv_behind_photo, "b.jpg");
        shoot(screen, R.id.iv_hand_photo, "h.jpg");
        type(screen, "张三", "11010519491231002X");
        String frontPath = screen.front_photo_path;
        // The request count before recreation; if it is unchanged afterwards, the restored screen
        // sent no status query and no upload.
        int sent = app.backend.requests().size();

        // recreate destroys the screen and builds a new one from the saved state, so urls, paths
        // and the commit state must come back from that state.
        RealNameIdentificationActivity again = controller.recreate().get();
        app.run(300);
        assertEquals(sent, app.backend.requests().size());
        assertEquals("h.jpg", again.hand_photo_url);
        assertEquals(frontPath, again.front_photo_path);
        assertTrue(again.findViewById(R.id.bt_commit).isClickable());
        app.backend.answer(AUTH, "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        again.findViewById(R.id.bt_commit).performClick();
        PageDriver.until(app, () -> app.backend.last(AUTH) != null);
        // The urls kept across recreation are sent in the same front, back, hand order.
        assertEquals("f.jpg,b.jpg,h.jpg", app.backend.last(AUTH).fields.get("arrImg"));
    }
}

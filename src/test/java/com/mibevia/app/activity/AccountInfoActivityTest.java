/*
 * Tests the account-info screen against answers set per test for the account and auth-status
 * requests. open() registers both answers, opens the screen and waits until the real-name and
 * electronic-account rows are filled, which shows both answers are bound. The tests then check the
 * shown texts, the fields the requests carried, and which screen, extras or dialog each tap leads
 * to for a verified user, a new user and a real-name check under review. The last test runs the
 * avatar flow: gallery pick, crop screen, upload, then the toast for a success and a failure
 * answer.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static com.mibevia.app.activity.SettingsApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.zhy.clippic.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Answers must be registered before the screen opens, since it requests them as it starts;
     * person becomes personalInfoVo inside a result "1" answer.
     */
    private AccountInfoActivity open(String person, String auth) {
        app.backend.answer("/personalInfo/findAccountMsg.mxd", ok("{\"result\":\"1\",\"personalInfoVo\":" + person + "}"));
        app.backend.answer("/authApp/findAuthStatusAndCount.mxd", ok(auth));
        AccountInfoActivity screen = SettingsApp.open(app, AccountInfoActivity.class, null);
        // Waiting on both rows matters because the two answers arrive separately and either could
        // be bound first.
        SettingsApp.until(app, () -> ((TextView) screen.findViewById(R.id.tv_real_name_auth)).length() > 0
                && ((TextView) screen.findViewById(R.id.tv_electronic_accounts)).length() > 0);
        return screen;
    }

    /**
     * Returns the intent the row started, or null; reading it takes it off the queue, so each tap
     * is checked on its own.
     */
    private Intent tap(Activity screen, int row) {
        screen.findViewById(row).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsTheProfileAndOpensEachRow() {
        AccountInfoActivity screen = open("{\"profileImageUrl\":\"\",\"realname\":\"张三\",\"sex\":\"男\",\"realNameState\":1,"
                + "\"nickName\":\"小张\",\"personalSign\":\"加油\",\"email\":\"a@b.cn\",\"mobilePhone\":\"13812345678\","
                + "\"cardNbr\":\"6212000011112222\",\"reservedPhoneNo\":\"13700001111\"}",
                "{\"authStatus\":\"1\",\"authRealStatus\":\"1\",\"userName\":\"张三\"}");
        String texts = AppDriver.texts(screen);
        // Phone numbers are expected masked, keeping the first three and last four digits, while
        // the card number is expected in full.
        for (String shown : new String[]{"个人信息", "张三", "男", "小张", "加油", "已认证", "a@b.cn", "138****5678",
                "6212000011112222", "137****1111"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        // authTypeId "2" and userId "u1" are the fields the app sent with its two start-up
        // requests.
        assertEquals("2", app.backend.last("/authApp/findAuthStatusAndCount.mxd").fields.get("authTypeId"));
        assertEquals("u1", app.backend.last("/personalInfo/findAccountMsg.mxd").fields.get("userId"));

        assertEquals("小张", tap(screen, R.id.rl_nickname).getStringExtra("nickname"));
        assertEquals("加油", tap(screen, R.id.rl_signature).getStringExtra("signature"));
        assertEquals("13700001111", tap(screen, R.id.tv_bank_phone).getStringExtra("phoneNumber"));
        // rows[i] pairs with screens[i]; with everything verified, each row opens an info screen
        // rather than a verification step.
        int[] rows = {R.id.rl_real_name_auth, R.id.rl_phone_auth, R.id.rl_email_auth};
        String[] screens = {"RealNameInfoActivity", "PhoneAuthInfoActivity", "EmailAuthActivity"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started(screen));
        }
        // With authStatus "1" the electronic-account row is expected to start nothing.
        screen.findViewById(R.id.tv_electronic_accounts).performClick();
        assertNull(started(screen));
    }

    @Test
    public void newUserIsSentToVerifyEachItem() {
        // Empty profile fields with realNameState 0 and an empty authRealStatus model a user who
        // has verified nothing.
        AccountInfoActivity screen = open("{\"profileImageUrl\":\"\",\"realname\":\"\",\"sex\":\"\",\"realNameState\":0,"
                + "\"email\":\"\",\"mobilePhone\":\"\"}", "{\"authStatus\":\"0\",\"authRealStatus\":\"\"}");
        String texts = AppDriver.texts(screen);
        for (String shown : new String[]{"未认证", "还没有昵称,快来起一个高逼格的...", "未设置", "未绑定", "未开户"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        // With sex empty the gender row is expected to be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_gender).getVisibility());

        // Empty nickname and signature are not passed as extras at all, rather than passed as
        // empty strings.
        assertFalse(tap(screen, R.id.rl_nickname).hasExtra("nickname"));
        assertFalse(tap(screen, R.id.rl_signature).hasExtra("signature"));
        int[] rows = {R.id.rl_email_auth, R.id.rl_phone_auth, R.id.rl_name, R.id.rl_real_name_auth, R.id.tv_electronic_accounts,
                R.id.tv_bank_phone};
        // Name, real-name, electronic-account and bank-phone rows all lead to the same
        // account-opening screen for this user.
        String[] screens = {"EmailAuthActivity2", "PhoneAuthActivity", "DepositAppRegistAuthActivity", "DepositAppRegistAuthActivity",
                "DepositAppRegistAuthActivity", "DepositAppRegistAuthActivity"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started(screen));
        }
    }

    @Test
    public void realNameUnderReviewOffersTheHotline() {
        // authRealStatus "0" instead of "" is what makes the real-name row show the hotline dialog
        // instead of opening a screen.
        AccountInfoActivity screen = open("{\"profileImageUrl\":\"\",\"realname\":\"\",\"sex\":\"\",\"realNameState\":0,"
                + "\"email\":\"\",\"mobilePhone\":\"\"}", "{\"authStatus\":\"0\",\"authRealStatus\":\"0\"}");
        screen.findViewById(R.id.rl_real_name_auth).performClick();
        SettingsApp.tap(app, R.id.bt_right);
        assertEquals(Uri.parse("tel:400-000-0000"), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void picksCropsAndUploadsAnAvatar() throws Exception {
        AccountInfoActivity screen = open("{\"profileImageUrl\":\"\",\"realname\":\"张三\",\"sex\":\"男\",\"realNameState\":1,"
                + "\"email\":\"\",\"mobilePhone\":\"13812345678\"}", "{\"authStatus\":\"1\",\"userName\":\"张三\"}");
        // Registered before the upload, so the request the crop triggers gets this success answer.
        app.backend.answer("/personalInfo/profileImageUpload.mxd", ok("{\"profileImageUrl\":\"http://img/u1.png\"}"));
        uploadPhoto(screen);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = app.backend.last("/personalInfo/profileImageUpload.mxd").fields;
        assertEquals("u1", sent.get("userId"));
        // photoType comes from the PNG picked below; photoCode is only checked for being
        // non-empty.
        assertEquals("png", sent.get("photoType"));
        assertFalse(sent.get("photoCode").isEmpty());

        // The failure answer is sent as is, not wrapped by ok, with result "0", and is expected to
        // give the failure toast.
        app.backend.answer("/personalInfo/profileImageUpload.mxd", "{\"result\":\"0\",\"errorMsg\":\"busy\"}");
        uploadPhoto(screen);
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());

        // The third avatar option checked is the camera, which should start an image-capture
        // intent.
        screen.findViewById(R.id.rl_portrait).performClick();
        SettingsApp.tap(app, R.id.select_img_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** The user taps the avatar, picks a photo from the gallery and confirms the crop. */
    private void uploadPhoto(AccountInfoActivity screen) throws Exception {
        // Clearing toasts first makes the wait below match this upload's toast, not the previous
        // one.
        ShadowToast.reset();
        screen.findViewById(R.id.rl_portrait).performClick();
        SettingsApp.tap(app, R.id.select_img_gallery);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 300 x 200 PNG in the cache dir plays the photo the gallery returns.
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeding the pick result back makes the screen start the crop screen, whose intent is
        // read next.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(screen).getNextStartedActivity();
        CropImageActivity crop = app.open(CropImageActivity.class, cropIntent);
        // The confirm control is reached by position, the second child of the page's second child,
        // so a change in the crop layout breaks this.
        ViewGroup page = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) page.getChildAt(1)).getChildAt(1).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop screen's result is handed back as the answer to the crop intent, which starts
        // the upload.
        shadowOf(screen).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("上传头像"));
        // The "data" extra is a file path, and that file is expected to be deleted once the upload
        // is done.
        assertFalse(new File(cropped.getStringExtra("data")).exists());
    }
}

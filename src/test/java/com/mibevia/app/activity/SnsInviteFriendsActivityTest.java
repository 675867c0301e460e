/*
 * Tests the invite-friends flow: the QR code and share texts built from the user's invite link,
 * the contact list read from the phone, the SMS invite screen, and the result dialogs. setUp logs
 * in "u1", installs a fake cursor for the phone-contacts URI and answers the link query, so every
 * test sees the same four contacts. The second test walks the full chain: invite screen, contact
 * list, send screen. The third opens the contact list in pick mode and the send screen directly,
 * so each rule can be checked on its own.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.dialog;
import static com.mibevia.app.ShopViews.row;
import static com.mibevia.app.ShopViews.next;
import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.bean.ContactInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Inviting friends: the QR code, sharing the invite link, and SMS invites to the phone's contacts (one with a
 * country code, one plain, a repeated number, a landline).
 */
@RunWith(RobolectricTestRunner.class)
public class SnsInviteFriendsActivityTest {
    private static final String INVITE = "/preInvitation/invitationByFriend.mxd";
    /**
     * Share and QR texts are this link with channel parameters appended, so the asserts compare
     * whole strings.
     */
    private static final String LINK = "http://127.0.0.1/i?u=abc";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        MinxinApplication.getInstance().setUserId("u1");
        // The cursor columns are the ones the contact screens read: contact id, display name,
        // number (data1) and photo id. The rows are a number with a country code and spaces, a
        // spaced number, the same digits unspaced, and a landline.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList("contact_id", "display_name", "data1", "photo_id"));
        contacts.setResults(new Object[][] {{1, "王五", "+86 139 0000 0000", 0}, {2, "李四", "138 0000 0000", 0},
                {3, "李四二", "13800000000", 0}, {4, "座机", "010-1234", 0}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        app.backend.answer("/phoneFriend/getUserEncryptionUrl.mxd", "{\"result\":\"1\",\"data\":{\"url\":\"" + LINK + "\",\"shareTile\":\"送你888元红包\"}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the image view's bitmap into ARGB pixels and decodes them with ZXing's QR reader. It
     * throws if the drawable is not a BitmapDrawable or no code can be found.
     */
    private static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void showsQrCodeAndSharesTheChannelLink() throws Exception {
        // The screen is built with a controller rather than open so the test can pause and resume
        // it later.
        ActivityController<SnsInviteFriendsActivity> screen = Robolectric.buildActivity(SnsInviteFriendsActivity.class).setup();
        settle(app);
        SnsInviteFriendsActivity invite = screen.get();
        assertEquals("u1", app.backend.last("/phoneFriend/getUserEncryptionUrl.mxd").fields.get("userId"));
        // The QR code carries the link plus the platform, channel A7 and operate parameters and
        // the qrcode key.
        assertEquals(LINK + "&SC_PLATFORM=A1&SC_CHANNEL=A7&SC_OPERATE=A2&charekey=App-qrcode", qrText((ImageView) invite.findViewById(R.id.two_dimension_code)));

        invite.findViewById(R.id.sns_wechat).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // The WeChat button starts a chooser whose EXTRA_INTENT is an ACTION_SEND holding the
        // share title, a space and the link with channel A2 and the wx key.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("送你888元红包 " + LINK + "&SC_PLATFORM=A1&SC_OPERATE=A2&SC_CHANNEL=A2&charekey=App-wx", send.getStringExtra(Intent.EXTRA_TEXT));
        // Coming back to the screen after a share, which the pause and resume simulate, shows the
        // share-success toast.
        screen.pause().resume();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.sns_qq).performClick();
        send = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The QQ button uses channel A5 and the qq key.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("&SC_CHANNEL=A5&charekey=App-qq"));
    }

    @Test
    public void invitesChosenContactsBySms() throws Exception {
        SnsInviteFriendsActivity invite = open(app, SnsInviteFriendsActivity.class, new Intent());
        invite.findViewById(R.id.sns_address_list).performClick();
        InviteShowContactActivity contacts = (InviteShowContactActivity) next(app, invite);
        settle(app);
        ListView list = (ListView) contacts.findViewById(R.id.lv_contact);
        // The four contacts yield two rows. The repeated number appears once once its spaces are
        // removed, the landline is dropped, and the country-code number shows as plain digits in
        // row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李四", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13900000000", ((TextView) row(list, 1).findViewById(R.id.tv_phone)).getText().toString());
        // Confirming with nothing selected shows a toast; check_all then selects both rows and
        // updates the count line.
        contacts.findViewById(R.id.btn_ok).performClick();
        assertEquals("您还没有选择邀请的好友哦！", ShadowToast.getTextOfLatestToast());
        contacts.findViewById(R.id.check_all).performClick();
        assertEquals("已选2名好友", ((TextView) contacts.findViewById(R.id.tv_select_count)).getText().toString());

        contacts.findViewById(R.id.btn_ok).performClick();
        // The send screen starts with nothing selected, so sending at once only shows a toast.
        InviteFriendsActivity send = (InviteFriendsActivity) next(app, contacts);
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择邀请的好友哦！", ShadowToast.getTextOfLatestToast());
        ListView chosen = (ListView) send.findViewById(R.id.lv_contact);
        // Both chosen rows are selected; the request then carries them as plain digits joined by a
        // comma.
        chosen.performItemClick(row(chosen, 1), 1, 1);
        chosen.performItemClick(row(chosen, 0), 0, 0);
        // An inner result of "1" leads to the dialog that states how many friends were invited.
        app.backend.answer(INVITE, "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        send.findViewById(R.id.btn_send).performClick();
        settle(app);
        assertEquals("u1", app.backend.last(INVITE).fields.get("userId"));
        assertEquals("13900000000,13800000000", app.backend.last(INVITE).fields.get("mobilePhone"));
        assertEquals("本次共邀请2名好友", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        // The dialog's btn_me finishes all three screens of the chain.
        dialog().findViewById(R.id.btn_me).performClick();
        assertTrue(send.isFinishing() && contacts.isFinishing() && invite.isFinishing());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void dailyLimitAndPickModeFollowTheirRules() throws Exception {
        // In pick mode the check-all bar is hidden and only one contact can be chosen. Clicking
        // row 0 and then row 1 leaves one selected, and the result is the contact of row 1.
        InviteShowContactActivity pick = open(app, InviteShowContactActivity.class, new Intent().putExtra("pick", true));
        settle(app);
        assertFalse(pick.findViewById(R.id.ll_check_all).isShown());
        ListView list = (ListView) pick.findViewById(R.id.lv_contact);
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("已选1名好友", ((TextView) pick.findViewById(R.id.tv_select_count)).getText().toString());
        pick.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("王五", ((ContactInfo) shadowOf(pick).getResultIntent().getSerializableExtra("Contact")).name);

        // requestData is a list whose single element is a list holding the picked contact. The raw
        // types let that nested list go into putParcelableArrayList.
        ArrayList phoneList = new ArrayList<>();
        phoneList.add(new ArrayList<>(Collections.singletonList(shadowOf(pick).getResultIntent().getSerializableExtra("Contact"))));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("requestData", phoneList);
        Intent intent = new Intent().putExtras(bundle);
        InviteFriendsActivity send = open(app, InviteFriendsActivity.class, intent);
        ListView chosen = (ListView) send.findViewById(R.id.lv_contact);
        chosen.performItemClick(row(chosen, 0), 0, 0);
        // An inner result of "3" shows the daily-limit text in tv_content2 instead of the count
        // dialog.
        app.backend.answer(INVITE, "{\"result\":\"1\",\"data\":{\"result\":\"3\"}}");
        send.findViewById(R.id.btn_send).performClick();
        settle(app);
        assertEquals("今天您邀请的好友已达上限，请明日再来邀请！", ((TextView) dialog().findViewById(R.id.tv_content2)).getText().toString());
    }
}

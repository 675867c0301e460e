/*
 * Tests the customer-service screen against RongIM's test connection switch and the MessageManager
 * store. setUp resets MessageManager and marks the IM as disconnected. tearDown clears the flag
 * again because that state is static and would otherwise carry into the next test. A message
 * passed to MessageManager before the screen opens drives the preview text, the unread logo and
 * the unread counter in AppState. Opening a chat clears all three.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.MessageManager;
import com.mibevia.reactive.activity.LoginSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/** Customer service over the Rong IM stand-in: unread state, the latest message, the chat and the hotline. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
        MessageManager.init();
        RongIM.setTestConnected(false);
    }

    @After
    public void tearDown() {
        RongIM.setTestConnected(false);
        app.stop();
    }

    private static int icon(CustomServiceActivity screen) {
        // Reads the resource id the icon's drawable was created from, which tells the has-message
        // logo apart from the no-message one.
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheLatestMessageAndOpensTheChat() {
        MessageManager.MessageItem item = new MessageManager.MessageItem();
        item.content = "您好，请问有什么可以帮您？";
        // The time is in epoch milliseconds.
        item.time = 1500000000000L;
        // The message is delivered before the screen is created, so the screen picks it up while
        // building its first view.
        MessageManager.onReceived(new Message(), item);
        CustomServiceActivity screen = app.open(CustomServiceActivity.class, new Intent());
        String texts = AppDriver.texts(screen);
        assertTrue(texts, texts.contains("咨询客服\n"));
        assertTrue(texts, texts.contains("您好，请问有什么可以帮您？"));
        assertEquals(R.drawable.custom_service_logo_has_msg, icon(screen));

        screen.findViewById(R.id.rl_browse_online_customer).performClick();
        // While disconnected, the tap only shows the network toast: no chat is recorded and the
        // unread count stays 1.
        assertEquals("当前网络正在开小差，请稍后再试...", ShadowToast.getTextOfLatestToast());
        assertNull(RongIM.getLastChat());
        assertEquals(1, AppState.unreadMsgCount);

        RongIM.setTestConnected(true);
        // Once connected, the same tap opens the chat, resets the unread count to 0 and switches
        // the icon to the no-message logo.
        screen.findViewById(R.id.rl_browse_online_customer).performClick();
        assertEquals("YOUR_CUSTOMER_SERVICE_ID/hello", RongIM.getLastChat());
        assertEquals(0, AppState.unreadMsgCount);
        assertEquals(R.drawable.custom_service_logo_no_msg, icon(screen));
    }

    @Test
    public void phoneIconOffersTheHotline() {
        CustomServiceActivity screen = app.open(CustomServiceActivity.class, new Intent());
        assertEquals(R.drawable.custom_service_logo_no_msg, icon(screen));
        // The top-bar button is reached through the activity's field instead of findViewById.
        screen.iv_topbar_right.performClick();
        assertTrue(LoginSteps.dialog().contains("客户专享热线：400-000-0000"));
        // bt_right confirms the call, and the started intent carries a tel: URI holding the
        // hotline shown in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertEquals(Uri.parse("tel:400-000-0000"), shadowOf(screen).getNextStartedActivity().getData());
    }
}

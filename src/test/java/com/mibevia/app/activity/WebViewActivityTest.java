/*
 * Tests for the web page screen and its fragment. They check which URL the web view loads, and how
 * in-page links carrying a mutualapp action become screens, tab switches, backend calls, dialogs
 * or a share sheet. page() opens the screen with a titled WebViewData, and fragment() finds the
 * WebviewFragment in its content container. link() passes a URL straight to handleUrl and returns
 * the next started intent, so no real navigation is needed. opened() renders that intent as a
 * short class name plus its extras sorted by key, which keeps the expected strings stable.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.PageDriver;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.fragment.WebviewFragment;
import com.mibevia.app.utils.AppState;
import com.mibevia.consume.beans.bean.WebViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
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
     * The title set here is what the tests find among the screen's texts.
     */
    private WebViewActivity page(String url) {
        WebViewData data = new WebViewData(url);
        data.titleText = "活动";
        return app.open(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("data", data));
    }

    private static WebviewFragment fragment(WebViewActivity page) {
        return (WebviewFragment) page.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private static String loaded(WebViewActivity page) {
        return shadowOf(fragment(page).webView).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageItIsGivenSigningOwnDomainsForTheUser() {
        MinxinApplication.getInstance().setUserId("7");
        WebViewActivity page = page("https://m.mibevia.com/act?id=1");
        assertTrue(AppDriver.texts(page).contains("活动"));
        // For this host with a user id set, the loaded URL keeps its path and gains a userId
        // parameter and a 32-character sign.
        Uri signed = Uri.parse(loaded(page));
        assertEquals("/act", signed.getPath());
        assertEquals("7", signed.getQueryParameter("userId"));
        assertTrue(signed.getQueryParameter("sign").length() == 32);

        // A URL on another host loads exactly as given.
        assertEquals("https://example.org/a?b=1", loaded(page("https://example.org/a?b=1")));
        // With an empty user id, a URL on this host also loads unchanged, with no signature added.
        MinxinApplication.getInstance().setUserId("");
        WebViewActivity unsigned = page("https://www.mxjinchao.com/x");
        assertEquals("https://www.mxjinchao.com/x", loaded(unsigned));
        // The first child of the second title bar acts as the back control and finishes the page.
        fragment(unsigned).titleBar2.getChildAt(0).performClick();
        assertTrue(unsigned.isFinishing());
    }

    @Test
    public void homeInvitePageShowsItsInviteButton() throws Exception {
        MinxinApplication.getInstance().setUserId("7");
        // The switch endpoint's URL is stored in AppState.switchH5Url. The test waits for it
        // before tapping the invite icon, which opens that URL.
        app.backend.answer("/interfaceSwitch/findInterfaceSwitchByType.mxd", "{\"result\":\"1\",\"data\":{\"url\":\"https://example.org/invite\"}}");
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PageDriver.until(app, () -> "https://example.org/invite".equals(AppState.switchH5Url));
        main.findViewById(R.id.iv_yqhy).performClick();
        WebViewActivity page = (WebViewActivity) app.next(main);
        assertEquals("https://example.org/invite", loaded(page));
        assertTrue(AppDriver.texts(page).contains("立邀好友  即享奖励"));
        // The invite page's bottom button opens the invite-friends screen.
        fragment(page).bottomButton.performClick();
        assertEquals(".app.activity.SnsInviteFriendsActivity", screen(shadowOf(page).getNextStartedActivity()));
    }

    private static Intent link(WebViewActivity page, String query) {
        // Each link is built on this app's host plus the given query and fed to handleUrl with the
        // fragment's own web view.
        fragment(page).handleUrl(fragment(page).webView, "https://m.mibevia.com/h5?" + query);
        return shadowOf(page).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    /** The screen a link opens, with its extras in key order, or null. */
    private static String opened(WebViewActivity page, String query) {
        Intent intent = link(page, query);
        if (intent == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(screen(intent));
        // The TreeSet orders the extras by key. An intent without extras yields just its class
        // name.
        for (String key : intent.getExtras() == null ? new TreeSet<String>() : new TreeSet<>(intent.getExtras().keySet())) {
            out.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        }
        return out.toString();
    }

    @Test
    public void linksOpenTheScreensTheirActionsName() {
        MinxinApplication.getInstance().setUserId("7");
        WebViewActivity page = page("https://example.org/");
        assertEquals(".reactive.activity.LoginActivity", opened(page, "mutualapp=login"));
        assertEquals(".reactive.activity.AppRegistActivity", opened(page, "mutualapp=register"));
        // Each action maps its query values to extras. For example, bid_id 12 becomes borrowId=12,
        // channel 2 becomes index=1, and fundid F9 becomes fnFundId=F9 with type=1. mall and
        // welfare open the same screen with different from and title extras.
        assertEquals(".app.activity.BidDetailActivity borrowId=12", opened(page, "mutualapp=bid&bid_id=12"));
        assertEquals(".consume.activity.ApplyBorrowActivity", opened(page, "mutualapp=borrow_money"));
        assertEquals(".app.activity.ScoreListActivity index=1", opened(page, "mutualapp=channel&channel=2"));
        assertEquals(".app.activity.FundDetailActivity fnFundId=F9 type=1", opened(page, "mutualapp=fund&fundid=F9"));
        assertEquals(".app.activity.SmallCreditBigShopActivity from=1 title=小积分 大商城", opened(page, "mutualapp=mall"));
        assertEquals(".app.activity.SmallCreditBigShopActivity from=0 title=小积分 大福利", opened(page, "mutualapp=welfare"));
        assertEquals(".app.activity.GoodsInfoActivity eventId=42", opened(page, "mutualapp=product&product_id=42"));
        assertEquals(".reactive.activity.UserRiskEvaluationActivity", opened(page, "mutualapp=assessment"));
        // The page is finishing once these links have been handled.
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksWithoutWhatTheirActionNeedsOpenNothing() {
        WebViewActivity page = page("https://example.org/");
        // No user id is set in this test, so borrow_money opens the login screen instead of the
        // borrow screen.
        assertEquals(".reactive.activity.LoginActivity", opened(page, "mutualapp=borrow_money"));
        // A missing id, channel 6, or an action that is unknown here starts nothing. The query is
        // used as the failure message.
        for (String query : new String[]{"mutualapp=bid", "mutualapp=channel&channel=6", "mutualapp=product",
                "mutualapp=huoyuanjia", "mutualapp=nosuchaction"}) {
            assertNull(query, link(page, query));
        }
        assertNull(link(page, "mutualapp=fund"));
        // A fund link without fundid starts nothing and shows a toast instead.
        assertEquals("后台没有配置基金id", ShadowToast.getTextOfLatestToast());
        // None of the handled links changed the page the web view shows.
        assertEquals("https://example.org/", loaded(page));
        // A link on this payment host is loaded into the web view even though it carries
        // mutualapp=login.
        fragment(page).handleUrl(fragment(page).webView, "https://pay.weixin.qq.com/p?mutualapp=login");
        assertEquals("https://pay.weixin.qq.com/p?mutualapp=login", loaded(page));
    }

    @Test
    public void tabLinksSwitchTheMainScreenAndCloseThePage() {
        // MainActivity must exist for the tab links to switch it. Each link finishes its page, so
        // a fresh page is opened for every link.
        MainActivity main = app.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        WebViewActivity page = page("https://example.org/");
        link(page, "mutualapp=invest&Invest_list_id=1");
        assertEquals(1, main.currentTab);
        assertEquals(1, main.getSelectedTab());
        assertTrue(page.isFinishing());
        page = page("https://example.org/");
        link(page, "mutualapp=mainPage_integral");
        assertEquals(2, main.currentTab);
        assertTrue(page.isFinishing());
        page = page("https://example.org/");
        link(page, "mutualapp=mainPage_index");
        assertEquals(0, main.currentTab);
        assertTrue(page.isFinishing());
    }

    @Test
    public void signInLinkSignsTheUserInAndShowsTheReward() {
        MinxinApplication.getInstance().setUserId("7");
        WebViewActivity page = page("https://example.org/");
        app.backend.answer("/userSign/sendJfandTicketByUserSign.mxd",
                "{\"result\":\"1\",\"data\":{\"result\":1,\"sign\":1,\"todaySendJf\":\"5\"}}");
        // The sign-in link starts nothing at once. The screen only starts after the sign request,
        // sent with status 1, has been answered.
        assertNull(link(page, "mutualapp=sign_in"));
        Intent sign = await(page);
        assertEquals("7", app.backend.last("/userSign/sendJfandTicketByUserSign.mxd").fields.get("userId"));
        assertEquals("1", app.backend.last("/userSign/sendJfandTicketByUserSign.mxd").fields.get("status"));
        assertEquals(".app.activity.SignActivity", screen(sign));
        assertEquals("5", ((SignInResp.Data) sign.getSerializableExtra("signInfo")).todaySendJf);

        // When the answer has sign 0, no screen is started even after 500 ms.
        app.backend.answer("/userSign/sendJfandTicketByUserSign.mxd", "{\"result\":\"1\",\"data\":{\"result\":1,\"sign\":0}}");
        link(page, "mutualapp=sign_in");
        app.run(500);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void inviteLinkChecksTheRealNameFirst() {
        MinxinApplication.getInstance().setUserId("7");
        WebViewActivity page = page("https://example.org/");
        // Status 9 lets the invite screen open. The check sends authTypeId 2.
        app.backend.answer("/auth/findAuth.mxd", "{\"result\":\"1\",\"data\":{\"status\":\"9\"}}");
        link(page, "mutualapp=invite");
        assertEquals(".app.activity.SnsInviteFriendsActivity", screen(await(page)));
        assertEquals("2", app.backend.last("/auth/findAuth.mxd").fields.get("authTypeId"));

        // Status 1 shows the real-name dialog and starts no screen.
        app.backend.answer("/auth/findAuth.mxd", "{\"result\":\"1\",\"data\":{\"status\":\"1\"}}");
        link(page, "mutualapp=invite");
        PageDriver.until(app, () -> PageDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("请先完成实名认证"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(PageDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("请先完成实名认证"));

        // A non-JSON body produces the network toast.
        app.backend.answer("/auth/findAuth.mxd", "<html>502</html>");
        link(page, "mutualapp=invite");
        PageDriver.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLinkOffersTheSharedInfo() throws Exception {
        WebViewActivity page = page("https://example.org/");
        String info = "{\"title\":\"T\",\"digest\":\"D\",\"url\":\"https://m.mibevia.com/s\"}";
        // share_info carries URL-encoded JSON. The popup sheet's child 3 starts a chooser whose
        // wrapped intent shares the digest, a space, then the url; the title T is not part of that
        // text.
        link(page, "mutualapp=share&share_info=" + URLEncoder.encode(info, "UTF-8"));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(PageDriver.texts(sheet.getContentView()).contains("QQ"));
        ((ViewGroup) sheet.getContentView()).getChildAt(3).performClick();
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("D https://m.mibevia.com/s", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Peeking leaves the intent in place, so getNextStartedActivity can still return it.
     */
    private Intent await(WebViewActivity page) {
        PageDriver.until(app, () -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }
}

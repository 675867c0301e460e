/*
 * Drives the points-shop item screen. show() stubs the item detail with a channel name plus extra
 * JSON fields and opens the screen for event "e1". The channel and fields decide the main button:
 * gift exchange, flash-sale states, or an auction bid with a confirm dialog and an exchange call.
 * The tests also cover sharing, the description page and the guest redirect. setUp logs in as "u1"
 * and stubs two images, shown as the 1/2 pager text.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.dialog;
import static com.mibevia.app.ShopViews.next;
import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.reactive.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A points-shop item: exchange (gift channel) and sharing, flash sale, auction bid. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoActivityTest {
    private static final String DETAIL = "/jfEvent/getItemDetailInfo.mxd";
    private static final String EXCHANGE = "/jfEvent/exchange.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        MinxinApplication.getInstance().setUserId("u1");
        app.backend.answer("/jfEvent/findJfItemImage.mxd", "{\"result\":\"1\",\"data\":{\"list\":[\"a.png\",\"b.png\"]}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private GoodsInfoActivity show(String channel, String more) {
        // more is pasted inside the data object, so it must start with a comma. Keys repeated
        // there, such as timeOn, itemSurplus or secondSection, come after the defaults, and the
        // tests rely on the later value taking effect. productExplain holds HTML entities.
        app.backend.answer(DETAIL, "{\"result\":\"1\",\"data\":{\"channle\":\"" + channel + "\",\"eventName\":\"保温杯\",\"productExplain\":\"不锈钢&lt;b&gt;杯&lt;/b&gt;\","
                + "\"borrowId\":\"0\",\"shareUrl\":\"http://127.0.0.1/g/e1\",\"addressId\":\"7\",\"score\":10,"
                + "\"initScore\":\"100\",\"maxScore\":\"50\",\"currentUserscore\":\"1000\",\"itemSurplus\":\"3\","
                + "\"price\":\"20\",\"startTime\":\"1700000000000\",\"endTime\":\"1700086400000\",\"timeOn\":1,\"secondSection\":\"90\"" + more + "}}");
        return open(app, GoodsInfoActivity.class, new Intent().putExtra("eventId", "e1"));
    }

    private String button(GoodsInfoActivity goods) {
        // The label gets " (disabled)" appended when the button is off, so state and text compare
        // as one string.
        Button button = (Button) goods.findViewById(R.id.bt_exchange);
        return button.getText() + (button.isEnabled() ? "" : " (disabled)");
    }

    @Test
    public void giftShowsTheItemAndOpensExchangeAndDescription() throws Exception {
        GoodsInfoActivity goods = show("礼物专区", ",\"exchangeSet\":\"1\"");
        Map<String, String> sent = app.backend.last(DETAIL).fields;
        assertEquals("e1", sent.get("id"));
        assertEquals("u1", sent.get("userId"));
        String texts = AppDriver.texts(goods);
        // score 10, currentUserscore 1000 and price 20 show as 10 积分, 1000 积分 and 20元.
        assertTrue(texts, texts.contains("保温杯") && texts.contains("10 积分") && texts.contains("1000 积分") && texts.contains("20元") && texts.contains("1/2"));
        assertEquals("立即兑换", button(goods));

        goods.findViewById(R.id.bt_exchange).performClick();
        Intent next = shadowOf(goods).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("eventId"));
        // The exchange screen receives the event id and the channel name under the key "channle".
        assertEquals("礼物专区", next.getStringExtra("channle"));

        goods.iv_topbar_right.performClick();
        // The 微信好友 entry starts a chooser whose wrapped intent shares the item name, a space and
        // shareUrl.
        ShopViews.byText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "微信好友").performClick();
        Intent send = shadowOf(goods).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("保温杯 http://127.0.0.1/g/e1", send.getStringExtra(Intent.EXTRA_TEXT));

        goods.findViewById(R.id.rl_goods_info).performClick();
        GoodsDescriptionActivity description = (GoodsDescriptionActivity) next(app, goods);
        // The description shows productExplain with its entities decoded and the tag removed,
        // after eight leading spaces.
        assertEquals("        不锈钢杯", ((TextView) description.findViewById(R.id.tv_goods_info)).getText().toString());
    }

    @Test
    public void flashSaleWaitsForItsStartAndSendsPoorUsersToInvest() throws Exception {
        // timeOn 0 gives 敬请期待, and itemSurplus "0" gives 已抢光, both disabled. exchangeSet "0" gives
        // 立即投资, which opens the bid list.
        assertEquals("敬请期待 (disabled)", button(show("限时抢兑", ",\"exchangeSet\":\"1\",\"timeOn\":0")));
        assertEquals("已抢光 (disabled)", button(show("限时抢兑", ",\"exchangeSet\":\"1\",\"itemSurplus\":\"0\"")));
        GoodsInfoActivity goods = show("限时抢兑", ",\"exchangeSet\":\"0\"");
        assertEquals("立即投资", button(goods));
        goods.findViewById(R.id.bt_exchange).performClick();
        assertEquals(FinanceListActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void auctionBidIsRaisedConfirmedAndSent() {
        GoodsInfoActivity goods = show("精选好礼", ",\"exchangeSet\":\"1\",\"addressSet\":\"1\",\"lastAuctionUserscore\":\"0\"");
        EditText bid = (EditText) goods.findViewById(R.id.et_credits_increase);
        // With no previous bid (lastAuctionUserscore 0), the start is initScore 100 plus score 10,
        // giving 110. At that floor, decrease is disabled.
        assertEquals("110", bid.getText().toString());
        assertFalse(goods.findViewById(R.id.tv_decrease_credits).isEnabled());
        String texts = AppDriver.texts(goods);
        assertTrue(texts, texts.contains("立即出价") && texts.contains("100 积分") && texts.contains("10积分~50积分"));
        // Increase adds 1 (110 to 111) and re-enables decrease.
        goods.findViewById(R.id.tv_increase_credits).performClick();
        assertEquals("111", bid.getText().toString());
        assertTrue(goods.findViewById(R.id.tv_decrease_credits).isEnabled());

        app.backend.answer(EXCHANGE, "{\"result\":\"1\",\"data\":{\"success\":true}}");
        goods.findViewById(R.id.bt_exchange).performClick();
        // The confirm dialog names the 111 points to be frozen, and bt_right confirms it.
        assertEquals("本次竞拍将会冻结111积分，是否出价?", ((TextView) dialog().findViewById(R.id.tv_info2)).getText().toString());
        dialog().findViewById(R.id.bt_right).performClick();
        settle(app);
        Map<String, String> sent = app.backend.last(EXCHANGE).fields;
        // The bid goes out as score "111" with addressId "7" from the detail and itemCount "1".
        assertEquals("111", sent.get("score"));
        assertEquals("7", sent.get("addressId"));
        assertEquals("1", sent.get("itemCount"));
        assertEquals("u1", sent.get("userId"));
        assertEquals("加价成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void auctionNeedsAnAddressAndShowsRefusals() {
        GoodsInfoActivity goods = show("精选好礼", ",\"exchangeSet\":\"1\",\"addressSet\":\"0\",\"lastAuctionUserscore\":\"200\",\"lastsAuctionUsername\":\"张*\"");
        // A previous bid of 200 starts the next at 200 plus 10, giving 210. The previous bidder's
        // name is shown in parentheses.
        assertEquals("210", ((EditText) goods.findViewById(R.id.et_credits_increase)).getText().toString());
        assertTrue(AppDriver.texts(goods).contains("(张*)"));
        goods.findViewById(R.id.bt_exchange).performClick();
        // addressSet "0" turns the bid tap into a dialog, and confirming it opens the address form
        // instead of bidding.
        assertEquals("请先设置默认收货地址，谢谢！", ((TextView) dialog().findViewById(R.id.tv_info2)).getText().toString());
        dialog().findViewById(R.id.bt_right).performClick();
        assertEquals(ShipAddressAddActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        goods = show("精选好礼", ",\"exchangeSet\":\"1\",\"addressSet\":\"1\",\"lastAuctionUserscore\":\"0\"");
        // success false shows errMsg as a toast with its tags stripped.
        app.backend.answer(EXCHANGE, "{\"result\":\"1\",\"data\":{\"success\":false,\"promptMsg\":\"2000\",\"errMsg\":\"<b>积分不足</b>\"}}");
        goods.findViewById(R.id.bt_exchange).performClick();
        dialog().findViewById(R.id.bt_right).performClick();
        settle(app);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());

        // secondSection "0" gives a disabled 活动已结束.
        assertEquals("活动已结束 (disabled)", button(show("精选好礼", ",\"exchangeSet\":\"1\",\"lastAuctionUserscore\":\"0\",\"secondSection\":\"0\"")));
    }

    @Test
    public void guestIsSentToLogin() {
        // With an empty user id, the screen starts the login screen and finishes itself.
        MinxinApplication.getInstance().setUserId("");
        GoodsInfoActivity goods = show("礼物专区", "");
        assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        assertTrue(goods.isFinishing());
    }
}

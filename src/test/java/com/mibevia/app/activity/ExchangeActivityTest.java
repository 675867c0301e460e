/*
 * Tests the redeem-item screen. On open it loads the user's addresses and picks the default one.
 * The user can change the quantity and the address. On confirm it calls the privilege check, and
 * only a successful check leads to the exchange call. The three path constants serve both for
 * scripting the backend and for reading back the last request. show scripts the address list
 * before opening, because the screen requests it while starting.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.FindJfAddressVoListResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Redeeming an item: quantity, shipping address, privilege check, then the exchange. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    private static final String ADDRESSES = "/jfAddress/findJfAddressVoList.mxd";
    private static final String CHECK = "/jfEvent/checkExchangePri.mxd";
    private static final String EXCHANGE = "/jfEvent/exchange.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        MinxinApplication.getInstance().setUserId("u1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private ExchangeActivity show(String addresses, String channel) {
        // addresses is spliced raw into the list array, so an empty string yields an empty list;
        // "channle" is passed exactly as the screen reads it.
        app.backend.answer(ADDRESSES, "{\"result\":\"1\",\"data\":{\"list\":[" + addresses + "]}}");
        return open(app, ExchangeActivity.class, new Intent().putExtra("eventId", "e1").putExtra("channle", channel));
    }

    private String count(ExchangeActivity exchange) {
        return ((TextView) exchange.findViewById(R.id.tv_exchange_acount)).getText().toString();
    }

    @Test
    public void redeemsTwoItemsToTheDefaultAddress() {
        // The entry with defaultFlag "1" is chosen even though it is listed second, and the screen
        // shows its name, phone, and province joined to address.
        ExchangeActivity exchange = show("{\"id\":3,\"name\":\"李四\",\"phone\":\"13900000000\",\"province\":\"上海\",\"address\":\"某路1号\",\"defaultFlag\":\"0\"},"
                + "{\"id\":5,\"name\":\"张三\",\"phone\":\"13800000000\",\"province\":\"北京\",\"address\":\"某街2号\",\"defaultFlag\":\"1\"}", "礼物专区");
        assertEquals("u1", app.backend.last(ADDRESSES).fields.get("userId"));
        String texts = AppDriver.texts(exchange);
        assertTrue(texts, texts.contains("兑换详情") && texts.contains("张三\n13800000000\n北京某街2号"));

        // Plus raises the count from its starting 1 to 2.
        exchange.findViewById(R.id.ib_plus).performClick();
        assertEquals("2", count(exchange));
        app.backend.answer(CHECK, "{\"result\":\"1\",\"data\":{\"success\":true}}");
        app.backend.answer(EXCHANGE, "{\"result\":\"1\",\"data\":{\"success\":true}}");
        exchange.findViewById(R.id.bt_confirm_exchange).performClick();
        // settle lets the check and then the exchange finish; both carry the count 2 and the
        // default address id 5.
        settle(app);
        Map<String, String> sent = app.backend.last(CHECK).fields;
        assertEquals("e1", sent.get("eventId"));
        assertEquals("2", sent.get("itemCount"));
        assertEquals("5", sent.get("addressId"));
        sent = app.backend.last(EXCHANGE).fields;
        assertEquals("u1", sent.get("userId"));
        assertEquals("2", sent.get("itemCount"));
        assertEquals("5", sent.get("addressId"));
        assertEquals("您兑换已完成\n您可以在积分账户中进行查看", ShadowToast.getTextOfLatestToast());
        assertTrue(exchange.isFinishing());
    }

    @Test
    public void checksQuantityAddressAndPrivilege() {
        // With this channel and no addresses, plus starts disabled, and minus at 1 only toasts the
        // minimum while the count stays at 1.
        ExchangeActivity exchange = show("", "限时抢兑");
        assertFalse(exchange.findViewById(R.id.ib_plus).isEnabled());
        exchange.findViewById(R.id.ib_subtract).performClick();
        assertEquals("兑换数量最少为 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count(exchange));
        exchange.findViewById(R.id.bt_confirm_exchange).performClick();
        // Confirming with no address stops locally, so no privilege check is sent.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last(CHECK));
        exchange.findViewById(R.id.rl_add_address).performClick();
        assertEquals(ShipAddressAddActivity.class.getName(), shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());

        // Addresses exist but none is the default, so the row now opens the picker with request
        // "1" instead of the add screen.
        exchange = show("{\"id\":3,\"defaultFlag\":\"0\"},{\"id\":4,\"defaultFlag\":\"0\"}", "礼物专区");
        exchange.findViewById(R.id.rl_add_address).performClick();
        Intent pick = shadowOf(exchange).getNextStartedActivity();
        assertEquals(ShipAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("1", pick.getStringExtra("request"));
        FindJfAddressVoListResp.AddressItem picked = new FindJfAddressVoListResp.AddressItem();
        picked.id = 9;
        picked.name = "王五";
        picked.phone = "13700000000";
        picked.province = "广州";
        picked.address = "某巷3号";
        // The picked address comes back as result code 1 under "address" and replaces the shown
        // one; its id 9 then appears in the check.
        shadowOf(exchange).receiveResult(pick, 1, new Intent().putExtra("address", picked));
        assertTrue(AppDriver.texts(exchange).contains("王五\n13700000000\n广州某巷3号"));
        // A failed check carries markup in errMsg; the toast shows only its text, and no exchange
        // is sent.
        app.backend.answer(CHECK, "{\"result\":\"1\",\"data\":{\"success\":false,\"errMsg\":\"<font>积分不足</font>\"}}");
        exchange.findViewById(R.id.bt_confirm_exchange).performClick();
        settle(app);
        assertEquals("9", app.backend.last(CHECK).fields.get("addressId"));
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last(EXCHANGE));
    }
}

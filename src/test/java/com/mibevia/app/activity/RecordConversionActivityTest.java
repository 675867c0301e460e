/*
 * Drives the exchange-records list and the two detail screens it leads to. orders() and detail()
 * queue the list and detail answers before each load. The selected tab sets the list request's
 * orderType, "1" first and "0" after switching to rb_tab_two. Here a detail with orderType 1 opens
 * ExchangeDetailActivity, and one with orderType 0 opens TwoDimensionCodeActivity.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.row;
import static com.mibevia.app.ShopViews.next;
import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Exchange records: goods orders with their shipping detail, coupon orders with their e-ticket codes. */
@RunWith(RobolectricTestRunner.class)
public class RecordConversionActivityTest {
    private static final String ORDERS = "/jfOrder/findJfOrderVoList.mxd";
    private static final String DETAIL = "/jfOrder/findExchangeDetail.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        // The user id is set before any screen loads so requests carry u1.
        MinxinApplication.getInstance().setUserId("u1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * A single-row page; the row's id is what the detail request later sends as jfOrderId.
     */
    private void orders(int id, String name) {
        app.backend.answer(ORDERS, "{\"result\":\"1\",\"data\":{\"totalRow\":\"1\",\"list\":[{\"id\":" + id + ",\"status\":\"0\",\"eventName\":\"" + name
                + "\",\"score\":\"100\",\"itemCount\":\"1\"}]}}");
    }

    /**
     * ticketNum "A1,B2" becomes two code rows on the coupon screen, and the second one copies
     * "B2".
     */
    private void detail(int orderType) {
        app.backend.answer(DETAIL, "{\"result\":\"1\",\"data\":{\"orderType\":" + orderType + ",\"eventName\":\"保温杯\",\"itemCount\":\"2\",\"score\":\"100\","
                + "\"createTime\":1700000000000,\"name\":\"张三\",\"phone\":\"13800000000\",\"address\":\"北京某街2号\",\"ticketNum\":\"A1,B2\"}}");
    }

    @Test
    public void goodsOrderOpensItsShippingDetail() throws Exception {
        // With the link lookup refused, the points screen's exchange row falls back to the records
        // list.
        app.backend.answer("/borrowApp/findPageHomeLink.mxd", "{\"result\":\"0\"}");
        orders(31, "保温杯");
        detail(1);
        ScoreAccountActivity account = open(app, ScoreAccountActivity.class, new Intent());
        account.findViewById(R.id.rl_exchange).performClick();
        settle(app);
        RecordConversionActivity records = (RecordConversionActivity) next(app, account);
        Map<String, String> sent = app.backend.last(ORDERS).fields;
        assertEquals("1", sent.get("orderType"));
        assertEquals("u1", sent.get("userId"));
        ListView list = (ListView) records.findViewById(R.id.record_conversion_container_listview);
        assertTrue(AppDriver.texts(records), AppDriver.texts(records).contains("保温杯\n"));
        list.performItemClick(row(list, 1), 1, 0);
        ExchangeDetailActivity detail = (ExchangeDetailActivity) next(app, records);
        assertEquals("31", app.backend.last(DETAIL).fields.get("jfOrderId"));
        String texts = AppDriver.texts(detail);
        assertTrue(texts, texts.contains("保温杯\n2\n消费积分：100 积分\n")
                && texts.contains("张三\n联系电话\n13800000000\n收货地址\n北京某街2号\n") && texts.contains("待发货"));

        // The top-bar right button of the records list opens the shipping-address screen.
        records.tv_topbar_right.performClick();
        assertEquals(ShipAddressActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponOrderShowsItsCodesToCopy() throws Exception {
        orders(31, "保温杯");
        RecordConversionActivity records = open(app, RecordConversionActivity.class, new Intent());
        // The list is re-stubbed after it has loaded, so switching tabs sends a new request
        // (orderType "0") that gets row 41.
        orders(41, "话费券");
        detail(0);
        records.findViewById(R.id.rb_tab_two).performClick();
        settle(app);
        assertEquals("0", app.backend.last(ORDERS).fields.get("orderType"));
        ListView list = (ListView) records.findViewById(R.id.record_conversion_container_listview);
        list.performItemClick(row(list, 1), 1, 0);
        TwoDimensionCodeActivity codes = (TwoDimensionCodeActivity) next(app, records);
        assertEquals("41", app.backend.last(DETAIL).fields.get("jfOrderId"));
        LinearLayout numbers = (LinearLayout) codes.findViewById(R.id.ll_num);
        assertEquals(2, numbers.getChildCount());
        assertTrue(AppDriver.texts(codes), AppDriver.texts(codes).contains("保温杯\n兑换数量\n2\n"));
        // A long press on the second code shows a popup whose content view copies that code when
        // clicked.
        numbers.getChildAt(1).performLongClick();
        View copy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        copy.performClick();
        assertEquals("该电子券已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusedAnswersAreShown() throws Exception {
        // The list shows the server's errorMsg. The detail answer has none, so a generic busy
        // message is shown instead.
        app.backend.answer(ORDERS, "{\"result\":\"0\",\"errorMsg\":\"请重新登录\"}");
        open(app, RecordConversionActivity.class, new Intent());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        app.backend.answer(DETAIL, "{\"result\":\"0\"}");
        open(app, ExchangeDetailActivity.class, new Intent());
        assertEquals("服务器繁忙，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }
}

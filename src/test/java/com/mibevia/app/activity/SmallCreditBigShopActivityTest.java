/*
 * Tests the points-mall screen: the fields of its goods query, the goods laid out two per list
 * row, the price-range and category pop-up filters, the stop at the total count, and a failed
 * answer. setUp answers the category query with one category whose id is "11", and the goods query
 * with two goods out of a total of two. Each filter pick sends the goods query again, and the
 * tests read the fields of the latest request. Pop-ups are located through the latest popup
 * window, so a pick must directly follow the click that opens it.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.row;
import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The points mall: goods two a row, filtered by category and point range. */
@RunWith(RobolectricTestRunner.class)
public class SmallCreditBigShopActivityTest {
    private static final String GOODS = "/jfEvent/getItemByCondition.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        app.backend.answer("/jfItemCategory/getItemCategorys.mxd", "{\"result\":\"1\",\"data\":{\"list\":[{\"id\":\"11\",\"name\":\"数码\"}]}}");
        app.backend.answer(GOODS, goods(2, 2));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Builds count goods numbered from 1: good i gets eventId "e"+i, itemSurplus i-1, score i*100
     * and price i*10. For example, good 1 has surplus 0, and good 2 has score 200 and price 20.
     * total becomes totalCount.
     */
    private static String goods(int count, int total) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            list.append(i > 1 ? "," : "").append("{\"eventId\":\"e").append(i).append("\",\"name\":\"礼品").append(i)
                    .append("\",\"itemSurplus\":\"").append(i - 1).append("\",\"score\":\"").append(i * 100).append("\",\"price\":\"").append(i * 10).append("\"}");
        }
        return "{\"result\":\"1\",\"data\":{\"totalCount\":" + total + ",\"list\":[" + list + "]}}";
    }

    /**
     * from and title are always set; type is added only when it is non-null.
     */
    private SmallCreditBigShopActivity show(String from, String type) {
        Intent intent = new Intent().putExtra("from", from).putExtra("title", "小积分 大商城");
        return open(app, SmallCreditBigShopActivity.class, type == null ? intent : intent.putExtra("type", type));
    }

    private void pick(int which) {
        // The pop-up list is found through the latest popup window's content view; settle then
        // lets the new goods query run.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_pop_list);
        row(list, which).findViewById(R.id.name).performClick();
        settle(app);
    }

    @Test
    public void listsGoodsFiltersThemAndOpensOne() {
        SmallCreditBigShopActivity shop = show("1", null);
        Map<String, String> sent = app.backend.last(GOODS).fields;
        // With from "1" and no type, the query uses channel "6", score bounds of -1 on both ends,
        // page 1 and page size 10.
        assertEquals("6", sent.get("channelId"));
        assertEquals("-1", sent.get("lowScore"));
        assertEquals("-1", sent.get("highScore"));
        assertEquals("1", sent.get("pageNo"));
        assertEquals("10", sent.get("pageSize"));
        ListView list = (ListView) shop.findViewById(R.id.lv_smallcredit_bigshop);
        // The list counts two rows beyond the goods rows: ten goods give five rows and a count of
        // 7. Row 1 is therefore the first goods row, with good 1 on the left and good 2 on the
        // right.
        View first = row(list, 1);
        String texts = AppDriver.texts(shop);
        assertTrue(texts, texts.contains("小积分 大商城"));
        assertEquals("礼品1", ((android.widget.TextView) first.findViewById(R.id.tv_smallcredit_bigshop_sp_left)).getText().toString());
        // The right credits text keeps a trailing space after the score.
        assertEquals("200 ", ((android.widget.TextView) first.findViewById(R.id.tv_smallcredit_bigshop_credits_right)).getText().toString());
        assertEquals("20元", ((android.widget.TextView) first.findViewById(R.id.tv_smallcredit_bigshop_price_right)).getText().toString());
        // The empty-stock icon shows on the left because good 1 has surplus 0. It is gone on the
        // right because good 2 has surplus 1.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_nothing_icon_left).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_nothing_icon_right).getVisibility());

        shop.findViewById(R.id.rl_sredits_price).performClick();
        // Price option 1 becomes the score range 2000 to 5000.
        pick(1);
        sent = app.backend.last(GOODS).fields;
        assertEquals("2000", sent.get("lowScore"));
        assertEquals("5000", sent.get("highScore"));

        shop.findViewById(R.id.rl_goods_type).performClick();
        // Category option 0 sends that category's id "11", and the channel stays "6".
        pick(0);
        sent = app.backend.last(GOODS).fields;
        assertEquals("6", sent.get("channelId"));
        assertEquals("11", sent.get("categoryId"));

        // Clicking the right half of the row opens the goods detail screen for good 2's eventId
        // "e2".
        row(list, 1).findViewById(R.id.rl_right_credit_spinfo).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e2", next.getStringExtra("eventId"));
    }

    @Test
    public void welfareQueriesByChannelAndStopsAtTheTotal() {
        // Ten goods with a total of ten fill a whole page, so the next request would be page 2.
        app.backend.answer(GOODS, goods(10, 10));
        SmallCreditBigShopActivity shop = show("0", "9");
        Map<String, String> sent = app.backend.last(GOODS).fields;
        assertEquals("9", sent.get("channelId"));
        assertEquals("-1", sent.get("categoryId"));
        // With type "9", from "0" shows layout_top and hides layout_top2, and the type becomes the
        // channel with no category ("-1").
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layout_top).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.layout_top2).getVisibility());
        ListView list = (ListView) shop.findViewById(R.id.lv_smallcredit_bigshop);
        assertEquals(7, list.getCount());

        // With all ten of ten loaded, clicking the last row shows the no-more-data toast instead
        // of asking for page 2. The count of goods requests therefore stays at one.
        row(list, list.getCount() - 1).performClick();
        settle(app);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.backend.requests().stream().filter(r -> r.path.equals(GOODS)).count());
    }

    @Test
    public void failedAnswerEmptiesTheList() {
        SmallCreditBigShopActivity shop = show("1", null);
        app.backend.answer(GOODS, "{\"result\":\"0\",\"errorMsg\":\"系统繁忙\"}");
        shop.findViewById(R.id.rl_sredits_price).performClick();
        pick(0);
        // After the failed answer the list falls back to its two non-goods rows, and no goods name
        // is left on screen.
        assertEquals(2, ((ListView) shop.findViewById(R.id.lv_smallcredit_bigshop)).getCount());
        assertFalse(AppDriver.texts(shop).contains("礼品1"));
    }
}

/*
 * Robolectric tests of ScoreListActivity that answer the backend with canned JSON, open the screen
 * with "index" 0 and then check three things: the request fields sent, the text shown, and the
 * intent each tap starts. setUp always stubs the flash-sale list. Each test stubs the featured
 * endpoint through featured() before opening, because the screen asks for it as soon as it opens.
 * The first test then switches to the flash-sale tab on the same screen. The second test shows
 * that a featured item with eventId "0" is treated as no event, and that closing the introduction
 * lasts beyond one screen instance.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.row;
import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The points-shop channels: the featured auction ("精选好礼") and the flash-sale list ("限时抢兑"). */
@RunWith(RobolectricTestRunner.class)
public class ScoreListActivityTest {
    /**
     * Built fresh by setUp for each test and stopped in tearDown; its backend both supplies the
     * canned answers and records each request, so tests can read back the fields sent with
     * last(path).
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        // One flash-sale item, "f1", with price "30". The first test expects the row to read
        // "市场价:30元", built from that price. The stub is set before any screen opens, so the later
        // tab switch finds it already in place.
        app.backend.answer("/jfEvent/getFindTimeBuy.mxd", "{\"result\":\"1\",\"data\":{\"totalCount\":1,\"list\":[{\"eventId\":\"f1\",\"name\":\"秒杀杯\","
                + "\"score\":\"50\",\"price\":\"30\",\"itemSurplus\":\"5\",\"startTime\":1700000000000}]}}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Stubs one featured item whose eventId is the argument. Its initScore "100" and price "999"
     * are the values the first test expects under "当前积分：" and "市场价：". Passing "0" drives the
     * hidden-block case.
     */
    private void featured(String eventId) {
        app.backend.answer("/jfEvent/getGoodSelection.mxd", "{\"result\":\"1\",\"data\":{\"list\":[{\"eventId\":\"" + eventId
                + "\",\"name\":\"拍卖表\",\"lastAuctionUserscore\":0,\"initScore\":\"100\",\"price\":\"999\",\"nextStartTime\":0}]}}");
    }

    @Test
    public void showsFeaturedAuctionAndFlashSaleAndOpensTheirGoods() {
        featured("a1");
        ScoreListActivity list = open(app, ScoreListActivity.class, new Intent().putExtra("index", 0));
        // Index 0 selects the featured channel, which is requested with channelId "1"; the
        // flash-sale tab later sends "2".
        assertEquals("1", app.backend.last("/jfEvent/getGoodSelection.mxd").fields.get("channelId"));
        String texts = AppDriver.texts(list);
        // The expected substrings assume AppDriver.texts puts each view's text on its own line, so
        // each label and its value appear as consecutive lines.
        assertTrue(texts, texts.contains("精选好礼\n") && texts.contains("拍卖表\n当前积分：\n100\n市场价：\n999\n"));
        list.findViewById(R.id.ll_good_selection).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("eventId"));

        // settle is called after the tab switch so the flash-sale request has been answered before
        // the title, the request fields and the rows are checked.
        list.findViewById(R.id.btn_limit_time).performClick();
        settle(app);
        assertEquals("限时抢兑", list.tv_topbar_title.getText().toString());
        Map<String, String> sent = app.backend.last("/jfEvent/getFindTimeBuy.mxd").fields;
        assertEquals("2", sent.get("channelId"));
        assertEquals("1", sent.get("pageNo"));
        ListView sale = (ListView) list.findViewById(R.id.xlv_boutique);
        // The test treats list position 2 as the one stubbed item and uses the same position 2 for
        // the click below, so the positions ahead of it are not data rows.
        View first = row(sale, 2);
        assertEquals("秒杀杯", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("市场价:30元", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        sale.performItemClick(first, 2, 0);
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("f1", next.getStringExtra("eventId"));
    }

    @Test
    public void featuredBlockHidesWithoutAnEvent() {
        // An eventId of "0" means no featured event, so the whole featured block is GONE rather
        // than showing an empty item.
        featured("0");
        ScoreListActivity list = open(app, ScoreListActivity.class, new Intent().putExtra("index", 0));
        assertEquals(View.GONE, list.findViewById(R.id.ll_good_selection).getVisibility());
        list.findViewById(R.id.iv_close_introduction).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.rl_introduction).getVisibility());
        // A second, newly opened screen still hides the introduction, so the close tap is stored
        // somewhere that outlives the first instance.
        list = open(app, ScoreListActivity.class, new Intent().putExtra("index", 0));
        assertEquals(View.GONE, list.findViewById(R.id.rl_introduction).getVisibility());
    }
}

/*
 * Covers the points account screen: points and frozen points from the bonus request, the detail
 * row, and the exchange row. The exchange row asks for a link of type "3" and opens it in
 * WebViewActivity. It falls back to the exchange records when the link request is refused or
 * unparseable. open() settles pending work so answers are on screen before the asserts.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.next;
import static com.mibevia.app.AccountScreens.nextIntent;
import static com.mibevia.app.AccountScreens.settle;
import static com.mibevia.app.AccountScreens.started;
import static com.mibevia.app.AccountScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.consume.beans.bean.WebViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreAccountActivityTest {
    /**
     * Both endpoints are re-stubbed inside each test to choose what the screen receives.
     */
    static final String BONUS = "/jfUserBonus/findJfUserBonus.mxd", LINK = "/borrowApp/findPageHomeLink.mxd";
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    ScoreAccountActivity open() {
        ScoreAccountActivity screen = app.open(ScoreAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScoreAccountActivity.class));
        settle(app);
        return screen;
    }

    @Test
    public void showsThePointsAndOpensTheirDetailAndExchanges() {
        app.backend.answer(BONUS, "{\"result\":\"1\",\"data\":{\"score\":\"1200\",\"freezeScore\":\"30\"}}");
        app.backend.answer(LINK, "{\"result\":\"1\",\"data\":[\"https://example.org/exchange\"]}");
        ScoreAccountActivity screen = open();
        assertEquals("u1", app.backend.last(BONUS).fields.get("userId"));
        // Point values are shown with a " 分" suffix.
        assertEquals("1200 分", text(screen, R.id.tv_used));
        assertEquals("30 分", text(screen, R.id.tv_freeze));
        screen.findViewById(R.id.rl_IntegralDetail).performClick();
        assertEquals("IntegralDetailActivity", started(screen));
        screen.findViewById(R.id.rl_exchange).performClick();
        Intent page = nextIntent(app, screen);
        assertEquals("3", app.backend.last(LINK).fields.get("type"));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The first entry of the link answer's data array becomes the WebViewData url.
        assertEquals("https://example.org/exchange", ((WebViewData) page.getSerializableExtra("data")).url);
    }

    @Test
    public void noPointsFailuresAndTheExchangeFallback() {
        // Result "1" with no data shows the no-points toast.
        app.backend.answer(BONUS, "{\"result\":\"1\"}");
        ScoreAccountActivity screen = open();
        assertEquals("您还没有积分哦！立刻投资投资吧！", ShadowToast.getTextOfLatestToast());
        // A body that is not JSON shows the network toast.
        app.backend.answer(BONUS, "Bad Gateway");
        open();
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // A refused link answer and an unparseable one both open the records screen.
        app.backend.answer(LINK, "{\"result\":\"0\",\"errorMsg\":\"x\"}");
        screen.findViewById(R.id.rl_exchange).performClick();
        assertEquals("RecordConversionActivity", next(app, screen));
        app.backend.answer(LINK, "Bad Gateway");
        screen.findViewById(R.id.rl_exchange).performClick();
        assertEquals("RecordConversionActivity", next(app, screen));
    }
}

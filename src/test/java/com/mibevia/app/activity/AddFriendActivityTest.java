/*
 * Robolectric tests for the friends screens: the menu, the contribution screen and the friend
 * table. Each screen is opened through ShopViews with the user id set to "u1". The invite buttons
 * on all three must start the web view screen with the same invite URL and bottom text. The friend
 * table pages through FRIENDS five at a time, so totalRow in the answer decides whether loading
 * more adds rows or shows the no-more toast.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.next;
import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.bean.WebViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Friends: the invite page, the friends' contribution, the table of invited friends. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {
    private static final String CONTRIBUTE = "/phoneFriend/findPhoneFriendContribute.mxd";
    private static final String FRIENDS = "/phoneFriend/findPhoneFriend.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        MinxinApplication.getInstance().setUserId("u1");
        // The income summary is nested twice under result "1"; its totals appear in the friend
        // table's header text.
        app.backend.answer("/phoneFriend/findPhoneFriendIncome.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"list\":{\"totalIncome\":\"88.8\","
                + "\"totalPeopleNumber\":\"12\",\"investNumber\":\"30\",\"twoInome\":\"6.6\"}}}");
        app.backend.answer(FRIENDS, friends(12));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Builds a contribution answer with two rows, of types "1" and "2". Their userNumber values
     * show as counts such as "3位", and "0" for both switches to the no-friend layout.
     */
    private static String contribute(String first, String second) {
        String row = ",\"investNumber\":\"5\",\"income\":\"120.5\",\"thisMonthInocme\":\"0\",\"lastMonthIncome\":\"0\"}";
        return "{\"result\":\"1\",\"data\":{\"result\":\"1\",\"sex\":\"1\",\"realName\":\"张三\",\"totalIncome\":\"241\",\"list\":["
                + "{\"type\":\"1\",\"userNumber\":\"" + first + "\"" + row + ",{\"type\":\"2\",\"userNumber\":\"" + second + "\"" + row + "]}}";
    }

    /**
     * Every answer holds the same two friends. total sets totalRow, which the table shows as the
     * friend count and uses to decide whether another page exists.
     */
    private static String friends(int total) {
        return "{\"result\":\"1\",\"data\":{\"totalRow\":" + total + ",\"total\":\"88.8\",\"list\":[{\"name\":\"欧阳小明明\",\"investNumber\":\"3\","
                + "\"deadline\":\" 2017-12-31 \",\"income\":\"8.8\"},{\"name\":\"李四\",\"investNumber\":\"1\",\"deadline\":\"2018-01-01\",\"income\":\"1.2\"}]}}";
    }

    /**
     * Reads the activity started from the application and returns its WebViewData URL and bottom
     * text, joined by a space.
     */
    private static String invitePage() {
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewData data = (WebViewData) web.getSerializableExtra("data");
        return data.url + " " + data.bottomAction.bottomText;
    }

    @Test
    public void showsContributionAndFriendsAndOpensTheInvitePage() throws Exception {
        open(app, MainActivity.class, new Intent());
        AddFriendActivity menu = open(app, AddFriendActivity.class, new Intent());
        menu.findViewById(R.id.rl_invite).performClick();
        assertEquals("http://127.0.0.1/invite.html 立邀好友  即享奖励", invitePage());

        app.backend.answer(CONTRIBUTE, contribute("3", "1"));
        menu.findViewById(R.id.rl_friend_contribution).performClick();
        FindFriendIncomeActivity income = (FindFriendIncomeActivity) next(app, menu);
        assertEquals("u1", app.backend.last(CONTRIBUTE).fields.get("userId"));
        String texts = AppDriver.texts(income);
        assertTrue(texts, texts.contains("张三") && texts.contains("3位") && texts.contains("1位") && texts.contains("投资5次") && texts.contains("120.5元"));
        income.findViewById(R.id.bt_add_friend).performClick();
        assertEquals("http://127.0.0.1/invite.html 立邀好友  即享奖励", invitePage());

        income.findViewById(R.id.bt_check_friend_detail).performClick();
        CheckMyFriendActivity friends = (CheckMyFriendActivity) next(app, income);
        // The first table request asks for page 1 with a page size of 5.
        assertEquals("1", app.backend.last(FRIENDS).fields.get("pageNo"));
        assertEquals("5", app.backend.last(FRIENDS).fields.get("pageSize"));
        texts = AppDriver.texts(friends);
        // The header joins amount, people, investments and second-level income with newlines. The
        // first friend's name is shown masked, and the spaces around its deadline are trimmed.
        assertTrue(texts, texts.contains("88.8元\n好友人数\n12人\n投资笔数\n30笔\n二级好友收益\n6.6元") && texts.contains("共12人")
                && texts.contains("欧阳**明明\n2017-12-31\n3\n8.8\n李四\n"));
        friends.findViewById(R.id.rl_check_more).performClick();
        settle(app);
        // With totalRow 12, tapping more requests page 2, after which the table has 5 children.
        assertEquals("2", app.backend.last(FRIENDS).fields.get("pageNo"));
        assertEquals(5, ((TableLayout) friends.findViewById(R.id.tbl)).getChildCount());
        friends.findViewById(R.id.bt_invite_my_friend_now).performClick();
        assertEquals("http://127.0.0.1/invite.html 立邀好友  即享奖励", invitePage());
    }

    @Test
    public void noFriendsAndRefusalsAreShown() {
        app.backend.answer(CONTRIBUTE, contribute("0", "0"));
        FindFriendIncomeActivity income = open(app, FindFriendIncomeActivity.class, new Intent());
        assertEquals(View.VISIBLE, income.findViewById(R.id.rl_no_friend).getVisibility());
        assertEquals(View.GONE, income.findViewById(R.id.sv_add_friend).getVisibility());

        app.backend.answer(FRIENDS, friends(2));
        CheckMyFriendActivity friends = open(app, CheckMyFriendActivity.class, new Intent());
        // With totalRow 2, both friends are already on page 1, so tapping more shows the no-more
        // toast instead.
        friends.findViewById(R.id.rl_check_more).performClick();
        settle(app);
        assertEquals("目前无更多好友，请点击按钮邀请!", ShadowToast.getTextOfLatestToast());
        // A result of "0" hides the table and shows the generic network message.
        app.backend.answer(FRIENDS, "{\"result\":\"0\"}");
        friends = open(app, CheckMyFriendActivity.class, new Intent());
        assertEquals(View.GONE, friends.findViewById(R.id.tbl).getVisibility());
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}

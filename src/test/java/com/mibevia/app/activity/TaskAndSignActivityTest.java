/*
 * Tests the daily sign-in screen, reached from the home screen or opened directly. It sends the
 * sign request, fills the totals and the calendar, shows a sign dialog and then a prize dialog,
 * and lists tasks. setUp logs in "u1" and answers the prize, task-list, read-flag and save-prizes
 * queries. signAnswer supplies the sign answer, so each test sets it before the screen that sends
 * the request opens. Every answer goes through rx.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.ShopViews.dialog;
import static com.mibevia.app.ShopViews.rx;
import static com.mibevia.app.ShopViews.next;
import static com.mibevia.app.ShopViews.open;
import static com.mibevia.app.ShopViews.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.ShopViews;
import com.mibevia.app.base.MinxinApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Daily sign-in: the calendar and totals, the sign dialog, the prize dialog and the task list. */
@RunWith(RobolectricTestRunner.class)
public class TaskAndSignActivityTest {
    private static final String SIGN = "/userSign/sendJfandTicketByUserSign.mxd";
    private static final String PRIZES = "/task/findUserTaskPrizeList.mxd";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = ShopViews.driver();
        MinxinApplication.getInstance().setUserId("u1");
        app.backend.answer(PRIZES, rx("{\"result\":\"1\",\"data\":[{\"prizeType\":\"1\",\"prizeAmount\":\"10\",\"taskDesc\":\"首次投资奖励\"}]}"));
        app.backend.answer("/task/findUserTaskList.mxd", rx("{\"result\":\"1\",\"data\":{\"list\":[{\"userTaskId\":\"t1\",\"taskName\":\"首次投资\","
                + "\"taskRuleDesc\":\"投资任意一笔\",\"rewardPrizeName\":\"10元现金券\",\"readFlag\":0,\"status\":2,\"leftValidTime\":90061}]}}"));
        app.backend.answer("/task/updateUserTaskReadFlag.mxd", rx("{\"result\":\"1\"}"));
        app.backend.answer("/task/saveUserTaskPrizes.mxd", rx("{\"result\":\"1\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Only the data's sign field varies; the rest is fixed: a 7-day streak, 5 points today, 35
     * this month, 1200 in total, and a first strategy line containing b tags.
     */
    private void signAnswer(int sign) {
        app.backend.answer(SIGN, rx("{\"result\":\"1\",\"data\":{\"result\":1,\"sign\":" + sign + ",\"continuousSignCount\":\"7\",\"todaySendJf\":\"5\","
                + "\"tomorrowJf\":\"明日签到可得10积分\",\"monthSendJf\":\"35\",\"totalJf\":\"1200\",\"timeStamp\":\"1700000000000\","
                + "\"signInStrategy\":\"每日签到送积分\",\"signInStrategyOne\":\"连续7天送<b>10元</b>券\",\"signInStrategyTwo\":\"连续15天送20元券\","
                + "\"signInStrategyThree\":\"连续28天送50元券\",\"calendarDatas\":[{\"reminder\":\"送10元券\"}]}}"));
    }

    @Test
    public void signsInFromHomeShowsDialogsAndTasks() throws Exception {
        // The home screen opens while the sign answer has sign 0; the answer is switched to 1
        // before the top-left icon leads to the sign screen.
        signAnswer(0);
        MainActivity main = open(app, MainActivity.class, new Intent());
        signAnswer(1);
        main.findViewById(R.id.iv_topbar_left).performClick();
        TaskAndSignActivity sign = (TaskAndSignActivity) next(app, main);
        settle(app);
        Map<String, String> sent = app.backend.last(SIGN).fields;
        assertEquals("u1", sent.get("userId"));
        // The sign screen sends the request with status "1".
        assertEquals("1", sent.get("status"));
        String texts = AppDriver.texts(sign);
        // Today's points and the month total are each followed by a line break in the collected
        // text.
        assertTrue(texts, texts.contains("明日签到可得10积分") && texts.contains("+5\n") && texts.contains("35\n") && texts.contains("首次投资\n"));
        assertEquals("连续签到满7天得", ((TextView) dialog().findViewById(R.id.tv_sign_ticket_info)).getText().toString());
        // While the sign dialog is open no prize query has been sent; closing it sends the query
        // and shows the prize dialog.
        assertNull(app.backend.last(PRIZES));

        dialog().findViewById(R.id.iv_close).performClick();
        settle(app);
        assertEquals("u1", app.backend.last(PRIZES).fields.get("userId"));
        ListView prizes = (ListView) dialog().findViewById(R.id.lv_jiang_li);
        View prize = ShopViews.row(prizes, 0);
        // Prize type "1" with amount 10 shows as a ¥10 cash voucher, and the task description
        // becomes the title.
        assertEquals("￥10 现金券", ((TextView) prize.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("首次投资奖励", ((TextView) prize.findViewById(R.id.activity_titile)).getText().toString());
        // Confirming the prize dialog sends the save-prizes request for the user.
        dialog().findViewById(R.id.bt_confirm).performClick();
        settle(app);
        assertEquals("u1", app.backend.last("/task/saveUserTaskPrizes.mxd").fields.get("userId"));

        GridView calendar = (GridView) sign.findViewById(R.id.calendarView);
        // Clicking calendar cell 10 with no view shows the reminder from the single calendarDatas
        // entry as a toast.
        calendar.performItemClick(null, 10, 0);
        assertEquals("送10元券", ShadowToast.getTextOfLatestToast());

        LinearLayout tasks = (LinearLayout) sign.findViewById(R.id.container_task);
        View task = tasks.getChildAt(0);
        // leftValidTime 90061 is 86400 + 3600 + 61 seconds. The label counts only whole days and
        // hours, so it reads 1 day 1 hour.
        assertEquals("1天1小时后结束", ((TextView) task.findViewById(R.id.tv_activity_end)).getText().toString());
        // The task was unread (readFlag 0). Clicking it expands its details, sends the read flag
        // for "t1" and hides the new-task icon.
        task.performClick();
        settle(app);
        assertEquals(View.VISIBLE, task.findViewById(R.id.ll_pull_down).getVisibility());
        assertEquals("t1", app.backend.last("/task/updateUserTaskReadFlag.mxd").fields.get("userTaskId"));
        assertEquals(View.GONE, task.findViewById(R.id.iv_new_task).getVisibility());

        sign.findViewById(R.id.rl_score).performClick();
        SignActivity hints = (SignActivity) next(app, sign);
        // The hint screen shows the first strategy line with its b tags removed.
        assertEquals("连续7天送10元券", ((TextView) hints.findViewById(R.id.tv_sign_info1)).getText().toString());
        hints.findViewById(R.id.btn_finish).performClick();
        assertTrue(hints.isFinishing());

        // iv_topbar_right is reached as a field of the activity; it opens the invite-friends
        // screen.
        sign.iv_topbar_right.performClick();
        assertEquals(SnsInviteFriendsActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedUserGetsPrizesAtOnceAndRefusalsAreShown() {
        signAnswer(1);
        // When todayIsSign is 1, the prize query is sent as soon as the screen opens, and the
        // prize list is shown in the dialog.
        open(app, TaskAndSignActivity.class, new Intent().putExtra("todayIsSign", 1));
        assertEquals("u1", app.backend.last(PRIZES).fields.get("userId"));
        assertTrue(dialog().findViewById(R.id.lv_jiang_li) != null);

        // An inner result of 0 shows the answer's msg as a toast; a top-level result of "0" shows
        // errorMsg instead.
        app.backend.answer(SIGN, rx("{\"result\":\"1\",\"data\":{\"result\":0,\"sign\":0,\"msg\":\"今日已签到\"}}"));
        open(app, TaskAndSignActivity.class, new Intent().putExtra("todayIsSign", 1));
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        app.backend.answer(SIGN, rx("{\"result\":\"0\",\"errorMsg\":\"请先登录\"}"));
        open(app, TaskAndSignActivity.class, new Intent().putExtra("todayIsSign", 1));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the message centre against stubbed lists of news and in-site messages, each holding one
 * unread and one read item. The tests open news and messages and check that they get marked read.
 * They switch to the message tab and use edit, select all and delete, then delete single rows
 * through their swipe button. A last test covers the redirect for a logged-out user. Rows are read
 * as text through rows(), and until() waits for asynchronous loads.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.AccountScreens.rows;
import static com.mibevia.app.AccountScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.AccountScreens;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.bean.WebViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message centre: news, in-site messages (read, edit, select all, delete, swipe) and one message. */
@RunWith(RobolectricTestRunner.class)
public class InformationCenterActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = AccountScreens.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    static String ok(String data) {
        // Builds the success envelope, with result "1" and an empty errorMsg around raw data.
        return "{\"result\":\"1\",\"errorMsg\":\"\",\"data\":" + data + "}";
    }

    private InformationCenterActivity open() {
        // n1 is unread and has a page URL, while n2 is read. Messages m1 (status 0) and m2 (status
        // 1) mirror this.
        app.backend.answer("/cms/app/findCmsNodeInfoByNodeId.mxd", ok("{\"totalRow\":2,\"list\":["
                + "{\"nodeInfoId\":\"n1\",\"nodeInfoUrl\":\"http://h/n1.html\",\"alreadyRead\":0,\"title\":\"平台公告\"},"
                + "{\"nodeInfoId\":\"n2\",\"nodeInfoUrl\":\"\",\"alreadyRead\":1,\"title\":\"旧闻\"}]}"));
        app.backend.answer("/message/app/findMessage.mxd", ok("{\"totalRow\":2,\"list\":["
                + "{\"messageId\":\"m1\",\"status\":0,\"title\":\"回款通知\",\"sendTime\":\"\"},"
                + "{\"messageId\":\"m2\",\"status\":1,\"title\":\"充值成功\",\"sendTime\":\"\"}]}"));
        return app.open(InformationCenterActivity.class, new Intent());
    }

    @Test
    public void readsNewsAndMessages() {
        InformationCenterActivity screen = open();
        // The news list is requested with nodeId "192".
        assertEquals("192", app.backend.last("/cms/app/findCmsNodeInfoByNodeId.mxd").fields.get("nodeId"));
        ListView news = (ListView) screen.newsFragment.getView().findViewById(R.id.lv_contact);
        until(app, () -> rows(news).contains("旧闻"));
        // An unread item's row adds 未读 below its title.
        assertTrue(rows(news), rows(news).contains("平台公告\n未读"));
        app.backend.answer("/cms/app/markReadArticleByNodeInfoId.mxd", ok("{\"result\":\"1\"}"));
        // Position 1, not 0, opens n1. The intent carries a WebViewData with its URL. After 300 ms
        // the mark-read call has gone out and the row has lost 未读.
        news.performItemClick(null, 1, 0);
        WebViewData page = (WebViewData) shadowOf(screen).getNextStartedActivity().getSerializableExtra("data");
        assertEquals("http://h/n1.html", page.url);
        app.run(300);
        assertEquals("n1", app.backend.last("/cms/app/markReadArticleByNodeInfoId.mxd").fields.get("nodeInfoId"));
        assertFalse(rows(news).contains("未读"));

        // Checking the second tab loads the message fragment and labels the top-right button 编辑.
        screen.segmentedGroup.check(R.id.rb_tab_two);
        app.run(300);
        ListView messages = (ListView) screen.instationFragment.getView().findViewById(R.id.lv_contact);
        until(app, () -> rows(messages).contains("充值成功"));
        assertEquals("编辑", screen.rightTopBarText.getText().toString());
        app.backend.answer("/message/app/markReadMessage.mxd", ok("{\"result\":\"1\",\"msg\":\"已读\"}"));
        // The same position offset applies: position 1 opens m1, whose id goes both into the
        // intent and into the mark-read call.
        messages.performItemClick(null, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("m1", detail.getStringExtra("messageId"));
        app.run(300);
        assertEquals("m1", app.backend.last("/message/app/markReadMessage.mxd").fields.get("messageId"));
        assertFalse(rows(messages).contains("未读"));

        app.backend.answer("/message/app/readMessage.mxd", ok("{\"result\":\"1\",\"title\":\"回款通知\","
                + "\"content\":\"<b>本息已到账</b>\",\"sendTime\":\"1500000000000\"}"));
        // The details screen is opened with the intent captured above. It requests m1, shows the
        // content with its tags stripped and shows sendTime formatted by DateFormatUtils.
        InstationMessageDetailsActivity details = app.open(InstationMessageDetailsActivity.class, detail);
        until(app, () -> AppDriver.texts(details).contains("本息已到账"));
        String texts = AppDriver.texts(details);
        assertTrue(texts, texts.contains("站内消息\n回款通知\n"));
        assertTrue(texts, texts.contains(com.app.mobile.base.util.DateFormatUtils.formatDateTime(1500000000000L)));
        assertEquals("m1", app.backend.last("/message/app/readMessage.mxd").fields.get("messageId"));
    }

    @Test
    public void editsSelectsAndDeletesMessages() {
        InformationCenterActivity screen = open();
        screen.segmentedGroup.check(R.id.rb_tab_two);
        app.run(300);
        View page = screen.instationFragment.getView();
        ListView messages = (ListView) page.findViewById(R.id.lv_contact);
        until(app, () -> rows(messages).contains("充值成功"));

        // Edit mode relabels the button 取消 and shows the action bar. Delete with nothing selected
        // only toasts.
        screen.rightTopBarText.performClick();
        assertEquals("取消", screen.rightTopBarText.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_btn_info).getVisibility());
        page.findViewById(R.id.btn_delete).performClick();
        assertEquals("您还没有选择消息！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.check_all).performClick();
        assertEquals("取消全选", ((TextView) page.findViewById(R.id.tv_prompt_is_allselected)).getText().toString());
        // The empty list is stubbed before deleting, so the reload that follows the deletion finds
        // no messages and the no-data view appears.
        app.backend.answer("/message/app/deleteMessage.mxd", ok("{\"result\":\"1\",\"msg\":\"删除成功\"}"));
        app.backend.answer("/message/app/findMessage.mxd", ok("{\"totalRow\":0,\"list\":[]}"));
        page.findViewById(R.id.btn_delete).performClick();
        until(app, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        app.run(300);
        // Select-all sends every id joined by commas, in list order: "m1,m2".
        assertEquals("m1,m2", app.backend.last("/message/app/deleteMessage.mxd").fields.get("messageId"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void swipeDeletesOneMessageAndErrorsAreShown() {
        InformationCenterActivity screen = open();
        screen.segmentedGroup.check(R.id.rb_tab_two);
        app.run(300);
        ListView messages = (ListView) screen.instationFragment.getView().findViewById(R.id.lv_contact);
        until(app, () -> rows(messages).contains("充值成功"));
        app.backend.answer("/message/app/deleteMessage.mxd", ok("{\"result\":\"1\",\"msg\":\"删除成功\"}"));
        // Builds the row for position 2 (m2). The first child of its second child is the delete
        // button behind the swipe.
        ViewGroup row = (ViewGroup) messages.getAdapter().getView(2, null, messages);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        until(app, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("m2", app.backend.last("/message/app/deleteMessage.mxd").fields.get("messageId"));
        // After a successful delete, only m2's row is removed.
        assertFalse(rows(messages).contains("充值成功"));
        assertTrue(rows(messages).contains("回款通知"));

        // A refused delete shows errorMsg, and m1's row stays.
        app.backend.answer("/message/app/deleteMessage.mxd", "{\"result\":\"0\",\"errorMsg\":\"系统繁忙\"}");
        row = (ViewGroup) messages.getAdapter().getView(1, null, messages);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        until(app, () -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(messages).contains("回款通知"));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        MinxinApplication.getInstance().setUserId("");
        // Only create() is run: with an empty user id the screen finishes itself there. It starts
        // the login screen, naming itself in CALL_BACK_ACTIVITY.
        InformationCenterActivity screen = Robolectric.buildActivity(InformationCenterActivity.class, new Intent()).create().get();
        assertTrue(screen.isFinishing());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mibevia.reactive.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals(InformationCenterActivity.class.getName(), login.getStringExtra("CALL_BACK_ACTIVITY"));
    }
}

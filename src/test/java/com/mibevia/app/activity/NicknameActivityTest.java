/*
 * Robolectric tests of the nickname screen, opened through SettingsApp with the current nickname
 * in the extras. Saves go through the save helper, which queues the update answer, taps save and
 * waits for a toast. The tests cover a trimmed successful save, an empty or refused name, emoji
 * input, and leaving with unsaved changes.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NicknameActivityTest {
    private AppDriver app;
    private NicknameActivity screen;
    private EditText input;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        Bundle extras = new Bundle();
        extras.putString("nickname", "小张");
        screen = SettingsApp.open(app, NicknameActivity.class, extras);
        input = (EditText) screen.findViewById(R.id.et_nickname);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The toast record is reset before the tap so the wait is met only by a toast from this save,
     * not an earlier one.
     */
    private void save(String answer) {
        app.backend.answer("/personalInfo/updateAccountMsg.mxd", ok(answer));
        ShadowToast.reset();
        screen.findViewById(R.id.tv_topbar_right).performClick();
        SettingsApp.until(app, () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void savesTheNewNickname() {
        assertEquals("小张", input.getText().toString());
        // Surrounding spaces are trimmed. The personalInfo field is a JSON string whose nickName
        // is the bare name, and the screen finishes after the success toast.
        input.setText(" 大张 ");
        save("{\"result\":\"1\",\"msg\":\"修改成功\"}");
        Map<String, String> sent = app.backend.last("/personalInfo/updateAccountMsg.mxd").fields;
        assertEquals("u1", sent.get("userId"));
        assertEquals("大张", JSON.parseObject(sent.get("personalInfo")).getString("nickName"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedOrEmptyNicknamesKeepTheScreenOpen() {
        // A name made only of spaces counts as empty: the toast appears and no update request is
        // recorded.
        input.setText("  ");
        screen.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("您还未输入昵称哦！", ShadowToast.getTextOfLatestToast());
        assertNull(app.backend.last("/personalInfo/updateAccountMsg.mxd"));

        input.setText("重名");
        // An inner result of "0" shows msg and keeps the screen open.
        save("{\"result\":\"0\",\"msg\":\"昵称已存在\"}");
        assertEquals("昵称已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emojiIsRefusedAndLeavingWithChangesAsks() {
        // An appended emoji is dropped, leaving the text unchanged, and a toast says why.
        input.getText().insert(input.length(), "\uD83D\uDE00");
        assertEquals("小张", input.getText().toString());
        assertEquals("暂不支持输入表情", ShadowToast.getTextOfLatestToast());

        // Going back with a changed name does not leave the screen, even after 300 ms. Tapping
        // bt_left in the prompt that appears then finishes it.
        input.setText("小张张");
        screen.findViewById(R.id.iv_topbar_left).performClick();
        app.run(300);
        assertFalse(screen.isFinishing());
        SettingsApp.tap(app, R.id.bt_left);
        assertTrue(screen.isFinishing());
    }
}

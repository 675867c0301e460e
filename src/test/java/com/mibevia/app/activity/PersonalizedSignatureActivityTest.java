/*
 * A Robolectric test of the signature screen, opened through SettingsApp without extras. Saving an
 * empty signature is refused with a toast. A signature with surrounding spaces updates tv_limit as
 * it is set. Saving sends it trimmed as personalSign inside the personalInfo JSON string, then
 * shows the answer's msg and finishes.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mibevia.AppDriver;
import com.mibevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalizedSignatureActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void countsAndSavesTheSignature() {
        PersonalizedSignatureActivity screen = SettingsApp.open(app, PersonalizedSignatureActivity.class, null);
        EditText input = (EditText) screen.findViewById(R.id.et_content);
        screen.findViewById(R.id.tv_topbar_right).performClick();
        assertEquals("您还未输入个性签名哦！", ShadowToast.getTextOfLatestToast());

        input.setText(" 天天向上 ");
        // The expected 26 belongs to this six-character input, counting its two spaces.
        assertEquals("26", ((TextView) screen.findViewById(R.id.tv_limit)).getText().toString());
        app.backend.answer("/personalInfo/updateAccountMsg.mxd", ok("{\"result\":\"1\",\"msg\":\"保存成功\"}"));
        screen.findViewById(R.id.tv_topbar_right).performClick();
        // The save answer arrives asynchronously, so the test waits for the screen to finish
        // before reading the sent fields.
        SettingsApp.until(app, screen::isFinishing);
        assertEquals("天天向上", JSON.parseObject(app.backend.last("/personalInfo/updateAccountMsg.mxd").fields.get("personalInfo"))
                .getString("personalSign"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}

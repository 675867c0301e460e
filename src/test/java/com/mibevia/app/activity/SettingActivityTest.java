/*
 * Tests SettingActivity over four stubbed endpoints: account info, emergency contacts, config
 * links and compliance score. open() answers the first, second and fourth with the person JSON,
 * contact phone and score it is given, then opens the screen. It waits until the expected risk
 * label is shown and the account name has text, since these come from separate requests. The tests
 * check the rendered text and the request fields. They also check which screen or web URL each row
 * leads to, the "isShowNoRealNameRedPoint" preference, and that logout clears the login.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.activity.SettingsApp.ok;
import static com.mibevia.app.activity.SettingsApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.bean.WebViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
        // The three URLs are told apart by the rows that open them: rl_safe opens safeEnsure,
        // rl_about_us opens platformIntroduce, and the assessment row opens complianceQuestionUrl
        // when the score is 0.
        app.backend.answer("/borrowApp/findAppConfLink.mxd",
                ok("{\"safeEnsure\":\"http://h5/safe\",\"platformIntroduce\":\"http://h5/intro\",\"complianceQuestionUrl\":\"http://h5/q\"}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private SettingActivity open(String person, String contactPhone, String score, String label) {
        app.backend.answer("/personalInfo/findAccountMsg.mxd", ok("{\"result\":\"1\",\"personalInfoVo\":" + person + "}"));
        // The first contact always has an empty phone. The second gets the given phone, so passing
        // "" means no contact has a phone. The screen then shows no "已设置" and its contacts row
        // opens LinkmanAddActivity instead of LinkmanUrgencyActivity.
        app.backend.answer("/relationship/findRelationshipList.mxd", ok("{\"list\":[{\"relationshipId\":7,\"mobilePhone\":\"\"},"
                + "{\"relationshipId\":8,\"name\":\"李四\",\"mobilePhone\":\"" + contactPhone + "\"}]}"));
        // The score picks the label the wait looks for: "3" gives "稳健型", "1" gives "积极型", and "0"
        // gives "立即评估".
        app.backend.answer("/user/findUserComplianceScore.mxd", SettingsApp.okRx("{\"complianceScore\":\"" + score + "\"}"));
        SettingActivity screen = SettingsApp.open(app, SettingActivity.class, null);
        SettingsApp.until(app, () -> SettingsApp.shows(screen, label)
                && ((TextView) screen.findViewById(R.id.tv_account_name)).length() > 0);
        app.run(300);
        return screen;
    }

    /**
     * Clicks a row, asserts that it started WebViewActivity, and returns the url carried in the
     * WebViewData extra "data".
     */
    private String webUrl(SettingActivity screen, int row) {
        screen.findViewById(row).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return ((WebViewData) intent.getSerializableExtra("data")).url;
    }

    @Test
    public void showsTheAccountAndOpensEachSetting() {
        SettingActivity screen = open("{\"profileImageUrl\":\"\",\"mobilePhone\":\"13812345678\",\"realname\":\"张三\","
                + "\"nickName\":\"小张\",\"realNameState\":1}", "13900001111", "3", "稳健型");
        String texts = AppDriver.texts(screen);
        // An 11-digit phone shows its first 3 and last 4 digits with 4 asterisks between, and a
        // non-empty contact phone shows "已设置".
        for (String shown : new String[]{"设置", "小张", "138****5678", "已设置", "稳健型"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        assertFalse(texts.contains("未实名认证"));
        assertEquals("u1", app.backend.last("/personalInfo/findAccountMsg.mxd").fields.get("userId"));
        assertEquals("1", app.backend.last("/relationship/findRelationshipList.mxd").fields.get("type"));
        // typeSign asks for the link types in one request; userId "u1" is the driver's logged-in
        // user.
        assertEquals("1,2,3,6", app.backend.last("/borrowApp/findAppConfLink.mxd").fields.get("typeSign"));
        assertEquals("u1", app.backend.last("/user/findUserComplianceScore.mxd").fields.get("userId"));

        assertEquals("http://h5/safe", webUrl(screen, R.id.rl_safe));
        assertEquals("http://h5/intro", webUrl(screen, R.id.rl_about_us));
        // rows and screens are paired by index; started returns the simple class name of the
        // activity each click started.
        int[] rows = {R.id.rl_myinfo, R.id.rl_pwd_setting, R.id.rl_bank_card_setting, R.id.rl_address_setting,
                R.id.rl_contacts_setting, R.id.rl_version, R.id.rl_assessment};
        String[] screens = {"AccountInfoActivity", "PwdSettingActivity", "JxBankcardManageActivity", "ShipAddressActivity",
                "LinkmanUrgencyActivity", "AboutUsActivity", "UserRiskEvaluationActivity"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started(screen));
        }
    }

    @Test
    public void unverifiedUserWithoutContactsIsAskedToAssessAndAddOne() {
        // The flag is set before opening so the red point on iv_prompt_icon shows for this
        // unverified user.
        PreferenceUtil.putBoolean(MinxinApplication.getInstance(), "isShowNoRealNameRedPoint", true);
        SettingActivity screen = open("{\"profileImageUrl\":\"\",\"mobilePhone\":\"\",\"realname\":\"\",\"email\":\"a@b.cn\","
                + "\"nickName\":\"\",\"realNameState\":0}", "", "0", "立即评估");
        String texts = AppDriver.texts(screen);
        // With an empty phone, the email is shown in its place; an empty nickname shows " 昵称未设置",
        // leading space included.
        for (String shown : new String[]{"a@b.cn", " 昵称未设置", "未实名认证", "立即评估"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        assertFalse(texts.contains("已设置"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_prompt_icon).getVisibility());

        screen.findViewById(R.id.rl_contacts_setting).performClick();
        assertEquals("LinkmanAddActivity", started(screen));
        assertEquals("http://h5/q", webUrl(screen, R.id.rl_assessment));
        screen.findViewById(R.id.rl_myinfo).performClick();
        // The default passed is true, so reading false shows the tap on rl_myinfo wrote false, not
        // that the key is missing.
        assertFalse(PreferenceUtil.getBoolean(screen, "isShowNoRealNameRedPoint", true));
    }

    @Test
    public void logoutClearsTheLogin() {
        // btn_exit only opens a confirmation; the login is cleared once bt_right in that dialog is
        // tapped.
        SettingActivity screen = open("{\"profileImageUrl\":\"\",\"mobilePhone\":\"13812345678\",\"realNameState\":1}", "", "1", "积极型");
        screen.findViewById(R.id.btn_exit).performClick();
        SettingsApp.tap(app, R.id.bt_right);
        assertFalse(MinxinApplication.getInstance().isLoggedIn());
    }
}

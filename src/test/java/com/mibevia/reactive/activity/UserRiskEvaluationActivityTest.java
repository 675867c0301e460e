/*
 * Tests the risk evaluation screen. It reads the user's compliance score, shows a grade and an
 * investment hint, and either sends the user to retake the test in a web view or only closes,
 * depending on the screen opened before it. A score answer is queued with score before the screen
 * opens. An unusable score and an unreadable answer are both reported by toast. The user id set in
 * setUp is what the score request carries.
 */
package com.mibevia.reactive.activity;

import static com.mibevia.reactive.activity.LoginSteps.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.activity.SettingActivity;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.bean.WebViewData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserRiskEvaluationActivityTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        MinxinApplication.getInstance().setUserId("55");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The score travels as a string inside data.
     */
    private void score(String score) {
        rx(app, "/user/findUserComplianceScore.mxd", "{\"result\":\"1\",\"data\":{\"complianceScore\":\"" + score + "\"}}");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void gradeIsShownFromTheSettingsAndTheTestCanBeRetaken() throws Exception {
        score("3");
        SettingActivity settings = LoginSteps.open(app, SettingActivity.class);
        // The settings screen fetches the score too and shows its grade label.
        LoginSteps.await(app, () -> text(settings, R.id.tv_assessment).equals("稳健型"));
        settings.findViewById(R.id.rl_assessment).performClick();
        Activity risk = app.next(settings);
        assertTrue(risk instanceof UserRiskEvaluationActivity);
        LoginSteps.await(app, () -> text(risk, R.id.hint).startsWith("建议"));
        assertEquals("55", app.backend.last("/user/findUserComplianceScore.mxd").fields.get("userId"));
        // Score 3 gives this hint, and the button reads as a retake when reached from settings.
        assertEquals("建议您在民信贷平台投资本金不超过200万。", text(risk, R.id.hint));
        assertEquals("重新评估", text(risk, R.id.bt_sure));

        // Queued raw with backend.answer, not rx, so this path gets the JSON itself rather than a
        // JSON string.
        app.backend.answer("/borrowApp/findAppConfLink.mxd", "{\"result\":\"1\",\"data\":{\"complianceQuestionUrl\":\"https://h5.example/risk\"}}");
        risk.findViewById(R.id.bt_sure).performClick();
        Activity web = LoginSteps.next(app, risk);
        // The retake asks for the config link with typeSign "6" and opens the returned
        // questionnaire URL.
        assertEquals("6", app.backend.last("/borrowApp/findAppConfLink.mxd").fields.get("typeSign"));
        assertTrue(web instanceof WebViewActivity);
        assertEquals("https://h5.example/risk", ((WebViewData) web.getIntent().getSerializableExtra("data")).url);
        // The risk screen closes once the web view starts.
        assertTrue(risk.isFinishing());
    }

    @Test
    public void badGradeAndFailedRequestAreShown() throws Exception {
        LoginSteps.open(app, LoginActivity.class);
        // Score 0 is refused with a toast and hides iView.
        score("0");
        ShadowToast.reset();
        UserRiskEvaluationActivity risk = LoginSteps.open(app, UserRiskEvaluationActivity.class);
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("评估错误，请重新评估", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, risk.findViewById(R.id.iView).getVisibility());

        // An answer that is not JSON ends in the network-failure toast.
        app.backend.answer("/user/findUserComplianceScore.mxd", "not json");
        ShadowToast.reset();
        LoginSteps.open(app, UserRiskEvaluationActivity.class);
        LoginSteps.await(app, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromABidTheButtonOnlyCloses() throws Exception {
        // The bid detail screen is opened first, and with that the button reads as a plain
        // confirm.
        LoginSteps.open(app, BidDetailActivity.class);
        score("5");
        UserRiskEvaluationActivity risk = LoginSteps.open(app, UserRiskEvaluationActivity.class);
        LoginSteps.await(app, () -> text(risk, R.id.hint).startsWith("建议"));
        // Score 5 gives a different investment limit in the hint.
        assertEquals("建议您在民信贷平台投资本金不超过5万。", text(risk, R.id.hint));
        assertEquals("确定", text(risk, R.id.bt_sure));
        risk.findViewById(R.id.bt_sure).performClick();
        // No wait is needed here: the click finishes the screen at once, without a request.
        assertTrue(risk.isFinishing());
    }
}

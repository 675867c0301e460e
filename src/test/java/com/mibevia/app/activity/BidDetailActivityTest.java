/*
 * Tests the bid detail screen for ordinary bids and worry-free plans against scripted backend
 * answers. bid() builds one bid with a chosen status, presale flag and countdown, intent() carries
 * the ids, open() starts the screen and runs 1000, and invest() types an amount and presses
 * invest, then runs long enough for the chain of pre-invest checks to answer. The tests read the
 * requests recorded by the backend, the toasts, the latest dialog and the next started activity.
 * The earlier tests follow invest through login, amount, status, activity, real-name and risk
 * checks. The last two pull the page up into the project details and cover the plan variant
 * requested with borrowType 3.
 */
package com.mibevia.app.activity;

import static com.mibevia.app.InvestApp.rx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.InvestApp;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.view.RulerWheel;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.reactive.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BidDetailActivityTest {
    /**
     * Epoch milliseconds used as investStartTime and endTime; assertions compare them through
     * DateFormatUtils.formatDate.
     */
    static final long START = 1690000000000L, END = 1700000000000L;
    private AppDriver app;
    private BidDetailActivity screen;

    @Before
    public void setUp() throws Exception {
        app = InvestApp.driver();
        // The expected-income answer is fixed at 224.97 for every amount, so the shown income is
        // this value and not a calculation.
        app.backend.answer("/invest/getRespectIncome.mxd", rx("{\"result\":\"1\",\"data\":224.97}"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The bid the server describes: 10000 in all, 2500.5 invested, from 100, owned by user 99. */
    static String bid(int status, String isYuRe, String startStamp) {
        // Sums used below: amount 10000 minus investAccount 2500.5 leaves 7499.5 to invest.
        // initAmount and multipleAmount are both 100, and annualRate 10.8 goes with repaymentType
        // 1.
        return rx("{\"result\":\"1\",\"data\":{\"user\":{\"id\":\"99\"},\"title\":\"优选标 YX2002\",\"borrowType\":\"yxb\","
                + "\"repaymentType\":1,\"annualRate\":10.8,\"itselfRate\":9,\"additionalRate\":2,\"loanPeriodType\":\"0\","
                + "\"loanPeriod\":6,\"amount\":10000,\"investAccount\":2500.5,\"initAmount\":100,\"multipleAmount\":100,"
                + "\"investPercentInt\":25,\"status\":" + status + ",\"depositoryFlag\":0,\"endTime\":\"" + END + "\",\"endTimecg\":\"\","
                + "\"investStartTime\":" + START + ",\"investStartTimeStamp\":\"" + startStamp + "\",\"isYuRe\":\"" + isYuRe + "\"}}");
    }

    static Intent intent(int borrowId, int borrowType) {
        Bundle extras = new Bundle();
        extras.putInt("borrowId", borrowId);
        extras.putInt("borrowType", borrowType);
        extras.putInt("isBefore", 1);
        return new Intent(RuntimeEnvironment.getApplication(), BidDetailActivity.class).putExtras(extras);
    }

    private void open(int borrowType) {
        screen = app.open(BidDetailActivity.class, intent(2002, borrowType));
        app.run(1000);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Map<String, String> sent(String path) {
        return app.backend.last(path).fields;
    }

    private void invest(String amount) {
        ((EditText) screen.findViewById(R.id.curValue2_tv)).setText(amount);
        screen.findViewById(R.id.bt_invest).performClick();
        // The 2500 run gives time for several checks, each a server request, to finish one after
        // another before the test reads the outcome.
        app.run(2500);
    }

    /**
     * Sends one horizontal gesture at y 10: the first x is a DOWN, the last is an UP, and every x
     * between is a MOVE. drag(ruler, 200, 160, 120, 120) moves left by 80 and then lifts at the
     * same spot.
     */
    static void drag(View view, float... xs) {
        long t = 0;
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // t is raised before each use, so the events carry times 1000, 2000 and so on, each a
            // second after the one before, while downTime stays 0.
            MotionEvent e = MotionEvent.obtain(0, t += 1000, action, xs[i], 10, 0);
            view.dispatchTouchEvent(e);
            // Each obtained event goes back to the pool once dispatched.
            e.recycle();
        }
    }

    @Test
    public void showsTheBidsFiguresRulerAndExpectedIncome() {
        app.backend.answer("/borrow/findBorrowInfo.mxd", bid(2, "0", "0"));
        open(2);
        assertEquals("2002", sent("/borrow/findBorrowInfo.mxd").get("borrowId"));
        assertEquals("优选标详情", text(R.id.tv_topbar_title));
        assertEquals("优选标 YX2002", text(R.id.tv_project_name));
        // 10.8 is shown with two decimals.
        assertEquals("10.80", text(R.id.tv_yuqishouyi));
        assertEquals("6", text(R.id.tv_touziqixian));
        assertEquals("个月", text(R.id.textView26));
        // 10000 - 2500.5 = 7499.50 still open.
        assertEquals("7499.50", text(R.id.tv_ketou_money));
        assertEquals("10000", text(R.id.tv_zong_money));
        assertEquals("100元", text(R.id.tv_touzi_money));
        assertEquals("按月付息到期还本", text(R.id.tv_huan_way));
        assertEquals(DateFormatUtils.formatDate(START), text(R.id.tv_begin_time));
        assertEquals(DateFormatUtils.formatDate(END), text(R.id.tv_end_time));
        assertEquals("25%", text(R.id.tv_biaoprogress));
        assertEquals("立即抢投", text(R.id.bt_invest));
        assertTrue(screen.findViewById(R.id.bt_invest).isEnabled());

        RulerWheel ruler = (RulerWheel) screen.findViewById(R.id.ruler_view2);
        // The input starts at 7499, the whole part of 7499.5, while the ruler snaps down to a
        // multiple of 100, giving 7400.
        assertEquals("7499", text(R.id.curValue2_tv));
        assertEquals("7400", ruler.getValue());
        assertEquals("224.97", text(R.id.shouyi_money));
        Map<String, String> income = sent("/invest/getRespectIncome.mxd");
        assertEquals("7499", income.get("amount"));
        assertEquals("10.8", income.get("annuRate"));
        assertEquals("6", income.get("month"));
        assertEquals("1", income.get("repaymentType"));

        ((EditText) screen.findViewById(R.id.curValue2_tv)).setText("1234");
        // Typing moves the ruler at once to the lower multiple of 100: 1234 becomes 1200.
        assertEquals("1200", ruler.getValue());
        // The income request for the typed amount is only recorded after this further 700 run.
        app.run(700);
        assertEquals("1234", sent("/invest/getRespectIncome.mxd").get("amount"));

        // The 80 px drag to the left takes the ruler from 1200 to 2200, and the input follows it.
        drag(ruler, 200, 160, 120, 120);
        assertEquals("2200", ruler.getValue());
        assertEquals("2200", text(R.id.curValue2_tv));
    }

    @Test
    public void presaleBidCountsDownThenOpens() {
        // isYuRe "1" with a 3000 ms stamp makes the bid a presale with a countdown.
        app.backend.answer("/borrow/findBorrowInfo.mxd", bid(2, "1", "3000"));
        open(2);
        assertEquals("敬请期待", text(R.id.bt_invest));
        assertFalse(screen.findViewById(R.id.bt_invest).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_yure_time).getVisibility());
        assertEquals("00", text(R.id.tv_minute));
        // open() already ran 1000, so about two seconds of the three remain, shown as 02 or 01
        // depending on rounding.
        assertTrue(text(R.id.tv_second), text(R.id.tv_second).equals("02") || text(R.id.tv_second).equals("01"));
        // Once the countdown ends, the button opens and the countdown row hides.
        app.run(3000);
        assertEquals("立即抢投", text(R.id.bt_invest));
        assertTrue(screen.findViewById(R.id.bt_invest).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_yure_time).getVisibility());
    }

    @Test
    public void amountAndStatusAreCheckedBeforeInvesting() {
        app.backend.answer("/borrow/findBorrowInfo.mxd", bid(2, "0", "0"));
        open(2);
        // No user is logged in yet, so invest opens LoginActivity before any amount check.
        invest("");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        MinxinApplication.getInstance().setUserId("42");
        invest("");
        assertEquals("投资金额不能为空哦~", ShadowToast.getTextOfLatestToast());
        invest("50");
        // 50 is below initAmount 100.
        assertEquals("起投金额为100元哦~", ShadowToast.getTextOfLatestToast());

        // investFlag 0 with status 6 means full. Pressing the dialog's left button also marks the
        // button "已满标" and disables it.
        app.backend.answer("/borrow/checkBorrowStatus.mxd", rx("{\"result\":\"1\",\"data\":{\"investFlag\":0,\"status\":6}}"));
        invest("1000");
        assertEquals("2002", sent("/borrow/checkBorrowStatus.mxd").get("borrowId"));
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals("手慢一步，已满标", ((TextView) full.findViewById(R.id.tv_info)).getText().toString());
        full.findViewById(R.id.bt_left).performClick();
        assertEquals("已满标", text(R.id.bt_invest));
        assertFalse(screen.findViewById(R.id.bt_invest).isEnabled());
    }

    @Test
    public void legacyAccountPassesTheActivityRealNameAndRiskChecksToInvest() {
        MinxinApplication.getInstance().setUserId("42");
        app.backend.answer("/borrow/findBorrowInfo.mxd", bid(2, "0", "0"));
        app.backend.answer("/borrow/checkBorrowStatus.mxd", rx("{\"result\":\"1\",\"data\":{\"investFlag\":1,\"status\":2}}"));
        app.backend.answer("/borrow/checkUserInvestActivityBorrow.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"0\",\"msg\":\"仅限首次投资\"}}");
        // borrowType 1 makes the title "新手标" and shows the rate as itselfRate 9.00 plus
        // additionalRate 2.
        open(1);
        assertEquals("新手标详情", text(R.id.tv_topbar_title));
        assertEquals("9.00+2", text(R.id.tv_yuqishouyi));
        invest("1000");
        assertEquals("42", sent("/borrow/checkUserInvestActivityBorrow.mxd").get("userId"));
        // The nested result "0" of the activity check stops investing and shows its msg.
        assertEquals("仅限首次投资", ShadowToast.getTextOfLatestToast());

        app.backend.answer("/borrow/checkUserInvestActivityBorrow.mxd", "{\"result\":\"1\",\"data\":{\"result\":\"1\"}}");
        app.backend.answer("/auth/findAuth.mxd", "{\"result\":\"1\",\"data\":{\"status\":\"2\"}}");
        // A real-name status of "2" brings up the verify dialog, and the request carries
        // authTypeId "2".
        invest("1000");
        assertEquals("2", sent("/auth/findAuth.mxd").get("authTypeId"));
        assertEquals("立即认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bt_right)).getText().toString());

        // Status "9" passes the real-name check, so the next step is the config link, whose
        // failure shows the score toast.
        app.backend.answer("/auth/findAuth.mxd", "{\"result\":\"1\",\"data\":{\"status\":\"9\"}}");
        app.backend.answer("/borrowApp/findAppConfLink.mxd", rx("{\"result\":\"0\",\"errorMsg\":\"busy\"}"));
        invest("1000");
        assertEquals("查询评分失败", ShadowToast.getTextOfLatestToast());
        app.backend.answer("/borrowApp/findAppConfLink.mxd", rx("{\"result\":\"1\",\"data\":{\"complianceQuestionState\":1,"
                + "\"complianceQuestionUrl\":\"http://127.0.0.1/question.html\"}}"));
        app.backend.answer("/user/findUserComplianceScore.mxd", rx("{\"result\":\"1\",\"data\":{\"complianceScore\":\"0\"}}"));
        // complianceQuestionState 1 with a score of "0" asks for a risk assessment, and the
        // dialog's right button opens the questionnaire URL in WebViewActivity.
        invest("1000");
        assertEquals("6", sent("/borrowApp/findAppConfLink.mxd").get("typeSign"));
        Dialog risk = ShadowDialog.getLatestDialog();
        assertEquals("投资前请先进行风险评估。", ((TextView) risk.findViewById(R.id.tv_info)).getText().toString());
        risk.findViewById(R.id.bt_right).performClick();
        Intent question = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("http://127.0.0.1/question.html", ((WebViewData) question.getSerializableExtra("data")).url);

        app.backend.answer("/user/findUserComplianceScore.mxd", rx("{\"result\":\"1\",\"data\":{\"complianceScore\":\"3\"}}"));
        // A score of "3" passes, so InvestActivity opens. Its investAmount extra is the 7499.5
        // left on the bid, not the 9000 typed.
        invest("9000");
        Intent invest = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvestActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals(7499.5, invest.getDoubleExtra("investAmount", 0), 0.001);
        assertEquals(2002, invest.getIntExtra("borrowId", 0));
        assertEquals("yxb", invest.getStringExtra("borrowType"));
        assertEquals(1, invest.getIntExtra("realBorrowType", 0));
        assertEquals(100, invest.getIntExtra("initAmount", 0));

        // User 99 is the bid's owner in bid(), so investing is refused.
        MinxinApplication.getInstance().setUserId("99");
        invest("1000");
        assertEquals("不能投自已的标", ShadowToast.getTextOfLatestToast());
    }

    /** Pulls the page up from its bottom by 150 px, which opens the project details. */
    private void pullUpAtTheBottom() {
        android.widget.ScrollView scroll = ((com.handmark.pulltorefresh.library.PullToRefreshScrollView)
                screen.findViewById(R.id.scrollView2)).getScrollView();
        // scrollTo keeps the position within the scroll range, so the large value leaves the page
        // at its bottom.
        scroll.scrollTo(0, 100000);
        app.run(100);
        // DOWN at y 400 and UP at y 250 with no MOVE between them; both events carry time 0.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_UP, 250}}) {
            MotionEvent e = MotionEvent.obtain(0, 0, step[0], 100, step[1], 0);
            scroll.dispatchTouchEvent(e);
            e.recycle();
        }
        // Time for the details part to open and load its requests.
        app.run(1500);
    }

    @Test
    public void projectDetailsShowRulesBorrowerPhotosAndInvestors() throws Exception {
        MinxinApplication.getInstance().setUserId("42");
        app.backend.answer("/borrow/findBorrowInfo.mxd", bid(2, "0", "0"));
        app.backend.answer("/app/borrowRule/findBorrowRule.mxd", rx("{\"result\":\"1\",\"data\":{\"ruleContent\":\"<p>优选标规则</p>\"}}"));
        app.backend.answer("/borrow/app/getBorrowUserInfo.mxd", "{\"result\":\"1\",\"data\":{\"description\":{\"description\":\"用于店铺周转\"},"
                + "\"borrowUserMsg\":{\"professionTypeNum\":10,\"name\":\"张**\",\"age\":\"35\",\"workyear\":\"5年\"},"
                + "\"creditRecord\":{\"amount\":30000,\"credit\":50000,\"countSuccess\":2},"
                + "\"authStatus\":{\"phoneAuthStatus\":\"1\",\"phoneAuth\":\"已认证\",\"realNameAuthStatus\":\"0\"}}}");
        app.backend.answer("/util/findAttachmentListForApp.mxd", rx("{\"result\":\"1\",\"data\":{\"list\":["
                + "{\"url\":\"http://127.0.0.1/a1.jpg\"},{\"url\":\"http://127.0.0.1/a2.jpg\"}]}}"));
        app.backend.answer("/borrow/findBorrowInvestVoList.mxd", "{\"result\":\"1\",\"data\":{\"totalCount\":1,\"list\":["
                + "{\"realName\":\"李**\",\"money\":5000,\"date\":\"2017-03-01\"}]}}");
        open(2);
        pullUpAtTheBottom();
        assertEquals("项目详情", text(R.id.tv_topbar_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.project_info).getVisibility());
        assertEquals("2", sent("/app/borrowRule/findBorrowRule.mxd").get("borrowType"));
        // The rule's HTML is rendered as text, so only the paragraph's words remain once trimmed.
        assertEquals("优选标规则", text(R.id.tv_rule_content).trim());

        // The borrower tab sends borrowId to the user-info request and the same id as loanid to
        // the attachment request.
        screen.findViewById(R.id.tv_borrower_info).performClick();
        app.run(1500);
        assertEquals("2002", sent("/borrow/app/getBorrowUserInfo.mxd").get("borrowId"));
        assertEquals("2002", sent("/util/findAttachmentListForApp.mxd").get("loanid"));
        // The three sections are expanded so their texts are in the view tree that AppDriver.texts
        // reads.
        for (int arrow : new int[]{R.id.iv_information_title_arrow, R.id.iv_credit_title_arrow, R.id.iv_check_title_arrow}) {
            screen.findViewById(arrow).performClick();
        }
        app.run(200);
        String texts = AppDriver.texts(screen);
        for (String shown : new String[]{"用于店铺周转", "张**", "5年", "信用额度(元): ", "50000", "已认证", "相关资料展示(2)"}) {
            assertTrue(shown + " in\n" + texts, texts.contains(shown));
        }
        android.widget.GridView photos = (android.widget.GridView) screen.findViewById(R.id.grid_view);
        // Tapping the first photo brings up a dialog, and its right button opens the album. Opened
        // with that intent, the album shows "1/2" for the two scripted attachments.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowPhotoAlbumImageActivity.class.getName(), album.getComponent().getClassName());
        android.app.Activity shown = app.open(ShowPhotoAlbumImageActivity.class, album);
        assertEquals("1/2", ((TextView) shown.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("相关资料展示", ((TextView) shown.findViewById(R.id.tv_title_name)).getText().toString());

        // The investor-log tab sends borrowId to the list request.
        screen.findViewById(R.id.tv_invester_log).performClick();
        app.run(1500);
        assertEquals("2002", sent("/borrow/findBorrowInvestVoList.mxd").get("borrowId"));
        assertTrue(AppDriver.texts(screen).contains("李**"));
    }

    @Test
    public void worryFreePlanShowsItsFiguresAndInvestorsAndChecksItsStatus() {
        MinxinApplication.getInstance().setUserId("42");
        app.backend.answer("/appBorrowSet/findBorrowSetInfo.mxd", rx("{\"result\":\"1\",\"data\":{\"borrowSetName\":\"无忧计划 WY3003\","
                + "\"status\":2,\"repaymentType\":2,\"annualRate\":11,\"loanPeriod\":12,\"planAmount\":300000,\"investedAmount\":100000,"
                + "\"minAmount\":1000,\"investPercentInt\":33,\"startTime\":" + START + ",\"endTime\":\"" + END + "\",\"startTimeStamp\":\"0\"}}"));
        app.backend.answer("/appBorrowSet/getSetInvestList.mxd", "{\"result\":\"1\",\"data\":{\"totalCount\":1,\"list\":["
                + "{\"realName\":\"王**\",\"money\":20000,\"date\":\"2017-03-02\"}]}}");
        app.backend.answer("/appBorrowSet/checkBorrowSetStatus.mxd", rx("{\"result\":\"1\",\"data\":{\"investFlag\":0,\"status\":4}}"));
        // borrowType 3 switches to the plan endpoints, which take borrowSetId instead of borrowId.
        screen = app.open(BidDetailActivity.class, intent(3003, 3));
        app.run(1000);
        assertEquals("3003", sent("/appBorrowSet/findBorrowSetInfo.mxd").get("borrowSetId"));
        assertEquals("无忧计划详情", text(R.id.tv_topbar_title));
        assertEquals("无忧计划 WY3003", text(R.id.tv_project_name));
        assertEquals("11.00", text(R.id.tv_yuqishouyi));
        // planAmount 300000 minus investedAmount 100000 leaves 200000 open.
        assertEquals("200000", text(R.id.tv_ketou_money));
        assertEquals("到期还本付息", text(R.id.tv_huan_way));
        assertEquals(DateFormatUtils.formatDate(END), text(R.id.tv_end_time));
        assertEquals("20000", text(R.id.curValue2_tv));

        pullUpAtTheBottom();
        // Plans have no borrower part in their details.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_borrow_info).getVisibility());
        screen.findViewById(R.id.tv_invester_log).performClick();
        app.run(1500);
        assertEquals("3003", sent("/appBorrowSet/getSetInvestList.mxd").get("borrowSetId"));
        assertTrue(AppDriver.texts(screen).contains("王**"));

        // investFlag 0 with status 4 means the plan failed. The dialog's right button finishes the
        // screen with result code 3.
        invest("5000");
        assertEquals("3003", sent("/appBorrowSet/checkBorrowSetStatus.mxd").get("borrowSetId"));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("抱歉，此项目流标了", ((TextView) failed.findViewById(R.id.tv_info)).getText().toString());
        failed.findViewById(R.id.bt_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, shadowOf(screen).getResultCode());
    }
}

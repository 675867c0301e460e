/*
 * Shows the logged-in user's income from invited friends, split into first-level friends (list
 * entries of type "1") and second-level friends (type "2"). initView styles the top bar and the
 * four progress bars, and loadData sends one contribute request with the user id. Its success
 * callback either shows the no-friend layout or fills the texts and animates each bar. All four
 * bars share one Timer, created on the first animation, whose tasks tick every 50 ms on the UI
 * thread until onDestroy cancels it.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.actions.InviteBottomAction;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindFriendContributeReq;
import com.mibevia.app.beans.response.FindFriendContributeResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.view.MagicTextView;
import com.mibevia.app.view.NumberProgressBar;
import com.mibevia.consume.beans.bean.WebViewData;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 好友贡献
 */
public class FindFriendIncomeActivity extends BaseMXActivity {

    /**
     * 头像
     */
    @ViewInject(R.id.iv_friend_touxiang)
    private ImageView avatarImageView;

    /**
     * 好友视图
     */
    @ViewInject(R.id.iv_friend_friend)
    private ImageView friendImageView;

    /**
     * 累计收益
     */
    @ViewInject(R.id.tv_total_income)
    private MagicTextView totalIncomeText;

    /**
     * 一级好友人数
     */
    @ViewInject(R.id.tv_total_first_friends)
    private TextView firstFriendsCountText;

    /**
     * 一级好友投资次数
     */
    @ViewInject(R.id.tv_total_first_income_count)
    private TextView firstInvestCountText;

    /**
     * 一级好友收益
     */
    @ViewInject(R.id.tv_total_first_income_num)
    private TextView firstIncomeText;

    /**
     * 本月收益
     */
    @ViewInject(R.id.tv_income_first_current_top)
    private TextView firstCurrentTopText;

    /**
     * 上月收益
     */
    @ViewInject(R.id.tv_income_second_current_top)
    private TextView secondCurrentTopText;

    /**
     * 二级好友人数
     */
    @ViewInject(R.id.tv_total_second_friends)
    private TextView secondFriendsCountText;

    /**
     * 二级好友投资次数
     */
    @ViewInject(R.id.tv_total_second_income_count)
    private TextView secondInvestCountText;

    /**
     * 二级好友收益
     */
    @ViewInject(R.id.tv_total_second_income_num)
    private TextView secondIncomeText;

    /**
     * Second-level friends' income for this month, from thisMonthInocme of the type "2" entry,
     * shown beside firstCurrentBottomProgressBar.
     */
    @ViewInject(R.id.tv_income_first_current_bottom)
    private TextView firstCurrentBottomText;

    /**
     * Second-level friends' income for last month, from lastMonthIncome of the type "2" entry,
     * shown beside secondCurrentBottomProgressBar.
     */
    @ViewInject(R.id.tv_income_second_current_bottom)
    private TextView secondCurrentBottomText;
    /**
     * 用户名
     */
    @ViewInject(R.id.tv_friend_username)
    private TextView friendUsernameText;

    /**
     * 如果是新用户，显示无好友界面
     */
    @ViewInject(R.id.rl_no_friend)
    private LinearLayout noFriendLayout;

    /**
     * 让没有好友的用户看不到该滚动视图
     */
    @ViewInject(R.id.sv_add_friend)
    private ScrollView addFriendScrollView;

    /**
     * 第一个进度条
     */
    @ViewInject(R.id.pb_income_first_current_top)
    private NumberProgressBar firstCurrentTopProgressBar;

    /**
     * 第二个进度条
     */
    @ViewInject(R.id.pb_income_second_current_top)
    private NumberProgressBar secondCurrentTopProgressBar;

    /**
     * Animated bar for the second-level this-month value; the two top bars belong to first-level
     * friends.
     */
    @ViewInject(R.id.pb_income_first_current_bottom)
    private NumberProgressBar firstCurrentBottomProgressBar;

    /**
     * Animated bar for the second-level last-month value.
     */
    @ViewInject(R.id.pb_income_second_current_bottom)
    private NumberProgressBar secondCurrentBottomProgressBar;

    /**
     * 数据动画显示定时器
     */
    private Timer animationTimer;

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("好友贡献").setIsListenNetwork(true);
        initProgressBars();
    }

    @Override
    public void loadData() {
        loadIncomeData();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.add_friend_introduce_activity_detal;
    }

    /***
     * 加载数据
     */
    private void loadIncomeData() {
        LoadingHelper.show(this);
        FindFriendContributeReq request = new FindFriendContributeReq();
        // The only request field is the logged-in user id, taken from app.
        request.userId = app.getLoginUserId();
        ApiClient.getInstance().findPhoneFriendContribute(request, new JsonResponseCallback<FindFriendContributeResp>(FindFriendContributeResp.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                LoadingHelper.dismiss();
                // A transport failure only dismisses the loading dialog and shows a toast, so the
                // views keep their layout defaults.
                showNoNetWorkToast();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindFriendContributeResp resultVal) {
                LoadingHelper.dismiss();
                // The response body and data must both be present, and data.result must be "1"
                // (case-insensitive); anything else gets the same toast as a network failure, in
                // the else branch at the bottom.
                if (null != resultVal && resultVal.data != null && "1".equalsIgnoreCase(resultVal.data.result)) {
                    // Reads list entries 0 and 1 directly, so a successful response must carry at
                    // least two entries. When both report userNumber "0", the user has no friends
                    // at either level and only the no-friend layout is shown.
                    if (resultVal.data != null && "0".equals(resultVal.data.list.get(0).userNumber) && "0".equals(resultVal.data.list.get(1).userNumber)) {
                        addFriendScrollView.setVisibility(View.GONE);
                        noFriendLayout.setVisibility(View.VISIBLE);
                    } else {
                        addFriendScrollView.setVisibility(View.VISIBLE);
                        noFriendLayout.setVisibility(View.GONE);
                        // A sex of "1" picks the male header image; any other value, including
                        // null, picks the female one.
                        avatarImageView.setImageResource("1".equals(resultVal.data.sex) ? R.drawable.check_friend_top_man : R.drawable.check_friend_top_woman);
                        friendUsernameText.setText(resultVal.data.realName);
                        // totalIncome must be a numeric string, because Double.parseDouble throws
                        // otherwise. MagicTextView gets the target value first, and start() then
                        // runs its display.
                        totalIncomeText.setValue(Double.parseDouble(resultVal.data.totalIncome));
                        totalIncomeText.start();
                        // Entries are matched by type rather than by position, so their order in
                        // the list does not matter here; an entry whose type is neither "1" nor
                        // "2" is skipped.
                        for (int i = 0; i < resultVal.data.list.size(); i++) {
                            if ("1".equals(resultVal.data.list.get(i).type)) {
                                firstFriendsCountText.setText(resultVal.data.list.get(i).userNumber + "位");
                                firstInvestCountText.setText("投资" + resultVal.data.list.get(i).investNumber + "次");
                                firstIncomeText.setText(resultVal.data.list.get(i).income + "元");
                                firstCurrentTopText.setText(resultVal.data.list.get(i).thisMonthInocme + "元");
                                // The texts show the raw strings with a unit, while the bars get
                                // the parsed numbers. A non-numeric income string makes
                                // parseDouble throw before the bar is updated.
                                double firstCurrentTopValue = Double.parseDouble(resultVal.data.list.get(i).thisMonthInocme);
                                updateProgressBar(firstCurrentTopProgressBar, firstCurrentTopValue);
                                secondCurrentTopText.setText(resultVal.data.list.get(i).lastMonthIncome + "元");
                                double secondCurrentTopValue = Double.parseDouble(resultVal.data.list.get(i).lastMonthIncome);
                                updateProgressBar(secondCurrentTopProgressBar, secondCurrentTopValue);

                            } else if ("2".equals(resultVal.data.list.get(i).type)) {
                                // The second-level picture switches to its no-friend image when
                                // that level has zero members, which can happen while first-level
                                // friends exist.
                                friendImageView.setImageResource(("0").equals(resultVal.data.list.get(i).userNumber) ? R.drawable.check_friend_last_man_nofriend : R.drawable.check_friend_last_man);
                                secondFriendsCountText.setText(resultVal.data.list.get(i).userNumber + "位");
                                secondInvestCountText.setText("投资" + resultVal.data.list.get(i).investNumber + "次");
                                secondIncomeText.setText(resultVal.data.list.get(i).income + "元");
                                firstCurrentBottomText.setText(resultVal.data.list.get(i).thisMonthInocme + "元");
                                double firstCurrentBuoomValue = Double.parseDouble(resultVal.data.list.get(i).thisMonthInocme);
                                updateProgressBar(firstCurrentBottomProgressBar, firstCurrentBuoomValue);
                                secondCurrentBottomText.setText(resultVal.data.list.get(i).lastMonthIncome + "元");
                                double secondCurrentBoottomValue = Double.parseDouble(resultVal.data.list.get(i).lastMonthIncome);
                                updateProgressBar(secondCurrentBottomProgressBar, secondCurrentBoottomValue);
                            }
                        }
                    }

                } else {
                    showNoNetWorkToast();
                }
            }

            // 根据数值所在区间确定进度条的起点和最大值
            private void updateProgressBar(NumberProgressBar bar, double value) {
                // Buckets are half-open: 50 goes to 50–100, 100 goes to 100–500, and so on.
                // Anything below 0, or 10000 and above, falls to the last branch with a max of
                // 100000. For example, 300 lands in 100–500, so the bar's max becomes 500.
                if ((0 <= value) && (value < 50)) {
                    startProgressAnimation(bar, value, 0, 50);
                } else if ((50 <= value) && (value < 100)) {
                    startProgressAnimation(bar, value, 50, 100);
                } else if ((100 <= value) && (value < 500)) {
                    startProgressAnimation(bar, value, 100, 500);
                } else if ((500 <= value) && (value < 2000)) {
                    startProgressAnimation(bar, value, 500, 2000);
                } else if ((2000 <= value) && (value < 10000)) {
                    startProgressAnimation(bar, value, 2000, 10000);
                } else {
                    startProgressAnimation(bar, value, 10000, 100000);
                }
            }

            private void startProgressAnimation(final NumberProgressBar bar, final double value, final int min, final int max) {
                // The max is set even when the animation is skipped. So a value equal to its
                // bucket's lower bound, such as 0 or 50, leaves the bar with its new max and no
                // increments.
                bar.setMax(max);
                if (value == min) {
                    return;
                }

                // One Timer thread serves every bar, and each call adds another repeating task to
                // it rather than replacing earlier ones.
                if (animationTimer == null) {
                    animationTimer = new Timer();
                }

                // Delay 0 and period 50 ms mean the task fires at once and then every 50 ms for as
                // long as the timer lives; it does nothing once the bar has reached value.
                animationTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The tick runs on the Timer thread, so the check and the increment are
                        // posted to the UI thread, where the view may be touched.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bar.getProgress() < value) {
                                    // Each step is max/50, so a bar needs 50 ticks (about 2.5 s)
                                    // to fill. For example, value 300 with max 500 steps by 10 and
                                    // stops after 30 ticks at 300. Value 305 would stop at 310,
                                    // because progress is compared only before the step is added.
                                    int step = 2000;
                                    if (max == 100000)
                                        step = 2000;
                                    else if (max == 10000)
                                        step = 200;
                                    else if (max == 2000)
                                        step = 40;
                                    else if (max == 500)
                                        step = 10;
                                    else if (max == 100)
                                        step = 2;
                                    else if (max == 50)
                                        step = 1;

                                    bar.incrementProgressBy(step);
                                }
                            }
                        });

                    }
                }, 0, 50);
            }

        });
    }

    /**
     * Gives all four bars the same reached and unreached height of 40 and hides their percentage
     * text, since the amounts appear in the TextViews beside them.
     */
    private void initProgressBars() {
        firstCurrentTopProgressBar.setReachedBarHeight(40);
        firstCurrentTopProgressBar.setUnreachedBarHeight(40);
        firstCurrentTopProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        secondCurrentTopProgressBar.setReachedBarHeight(40);
        secondCurrentTopProgressBar.setUnreachedBarHeight(40);
        secondCurrentTopProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        firstCurrentBottomProgressBar.setReachedBarHeight(40);
        firstCurrentBottomProgressBar.setUnreachedBarHeight(40);
        firstCurrentBottomProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        secondCurrentBottomProgressBar.setReachedBarHeight(40);
        secondCurrentBottomProgressBar.setUnreachedBarHeight(40);
        secondCurrentBottomProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
    }

    @Override
    @OnClick({R.id.bt_check_friend_detail, R.id.bt_add_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_check_friend_detail://查看好友详情
                // Logs the event id through the base class's event-point helper before opening the
                // friend list.
                notePointUmeng("yq_02_01_01_01");
                startActivity(CheckMyFriendActivity.class);
                break;
            case R.id.bt_add_friend://添加好友
                notePointUmeng("yq_02_02_01_01");
                // The intent is built and started from the application context rather than the
                // activity. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                // from a non-activity context, which is why that flag is added below.
                Intent newIntent = new Intent(MinxinApplication.getInstance2().getBaseContext(), WebViewActivity.class);
                // The WebViewData passed as the "data" extra carries the invitation page URL from
                // AppState.switchH5Url and a bottom action button with the invite label.
                WebViewData inviteFriendData = new WebViewData(AppState.switchH5Url);
                inviteFriendData.setBottomAction(new InviteBottomAction("立邀好友  即享奖励"));
                newIntent.putExtra("data", inviteFriendData);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MinxinApplication.getInstance2().getApplicationContext().startActivity(newIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops every repeating progress task, which would otherwise keep
        // posting runnables against this activity's views after it is destroyed.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

}

/*
 * Checks a drawn unlock pattern against the one held by the application's pattern helper, and also
 * serves as the confirmation step when a pattern is first set. onCreate inflates the layout and
 * injects views, then setupViews reads the intent flags, shows the masked user name and wires the
 * pattern listener and the bottom link. The listener's onPatternDetected decides the outcome: a
 * match shows a toast and finishes, optionally opening deposit registration first, while each
 * mismatch raises errorCount, and the fifth wipes stored gesture data through clearGestureData. A
 * Runnable posted with a delay on the pattern view clears the drawn pattern, and it is cancelled
 * whenever a new drawing starts or the pattern is cleared. The back key is swallowed, so the
 * screen can only be left by a match, a skip or a re-login.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.LockPatternView;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;
import com.mibevia.reactive.activity.LoginActivity;

import java.util.List;

/**
 * 用于验证手势密码，第一次设置手势密码时也用到该界面
 */

public class UnlockGesturePasswordActivity extends BaseMinXinActivity {

    // 解锁图案布局
    private LockPatternView patternView;
    /**
     * Looked up by id in setupViews rather than injected; after a wrong pattern it shows the
     * remaining attempts in red.
     */
    private TextView tipText;
    // 提示字体抖动动画
    private Animation shakeAnimation;
    @ViewInject(R.id.tv_unlock_bottom)
    private TextView bottomText;
    @ViewInject(R.id.tv_acconut_phone_number)
    private TextView phoneText;

    /**
     * Counts wrong patterns for this activity instance only and is not reset anywhere here, so the
     * remaining tries shown are always 5 minus this value.
     */
    private int errorCount = 0;/*手势密码连续5次错误，清除手势密码*/

    private Bundle extras;
    private boolean firstSetting = false;//若进入UnlockGesturePasswordActivity引导用户，第一次进行手势密码设置，则true
    /**
     * Read from the "flag" extra; besides the skip path it also applies after a successful match,
     * whether the pattern was being set or unlocked.
     */
    private Boolean skipToDeposit = false;//为true时完成后进入DepositAppRegistAuthActivity

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);

        // 使用ioc注解，findViewById的简单封装
        ViewUtils.inject(this);

        // Must come after ViewUtils.inject, because setupViews writes to the injected bottomText
        // and phoneText.
        setupViews();

    }

    public void setupViews() {
        // 禁止滑动关闭界面
        enableSlidingFinish(false);
        //传参
        extras = getIntent().getExtras();
        // Without extras both flags keep their false defaults, so the screen acts as a plain
        // unlock.
        if (extras != null) {
            firstSetting = extras.getBoolean("firstSetting");
            skipToDeposit = extras.getBoolean("flag");
        }
        if (app.getUserName() != null && !app.getUserName().equalsIgnoreCase("")) {
            String phoneNum = app.getUserName();
            // Masks the middle of the user name: "12345678901" gives "123" + "****" + "8901" (from
            // index 7 on); names of 7 characters or fewer are shown as they are.
            if (phoneNum.length() > 7) {
                String phoneStar = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
                phoneText.setText(phoneStar);
            } else {
                phoneText.setText(phoneNum);
            }
        }

        // The pattern view and tip text come from findViewById, unlike the annotated fields.
        patternView = (LockPatternView) this.findViewById(R.id.unlock_pattern_view);
        // 设置监听
        patternView.setOnPatternListener(patternListener);
        // 提示文本框
        tipText = (TextView) this.findViewById(R.id.tv_set_gesture_pwd);

        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
        // 加载动画资源文件
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        bottomText.setText("忘记手势密码");

        // In first-setting mode the link reads "skip" instead of "forgot gesture password", and
        // the click handler below branches on the same flag.
        if (firstSetting) {
            bottomText.setText("跳过");
        }
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip path: after confirmation it stores historyStatus and isGesture as false so
                // no pattern is required. It then either opens deposit registration or finishes
                // the CreateGesturePasswordActivity found on the ActivityStack, and closes this
                // screen either way.
                if (firstSetting) {//跳过
                    notePointUmeng("sm_02_01_01_01");
                    DialogUtils.showCustomButtonDialog(UnlockGesturePasswordActivity.this, "手势密码可以保护您的账户安全\n确定跳过？", "取消", "跳过", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            PreferenceUtil.put(MinxinApplication.getInstance2(), "historyStatus", false);
                            PreferenceUtil.put(MinxinApplication.getInstance2(), "isGesture", false);
                            if (skipToDeposit) {
                                startActivity(DepositAppRegistAuthActivity.class);
                            } else {
                                //销毁CreateGesturePasswordActivity
                                ActivityStack.getInstance().getActivity(CreateGesturePasswordActivity.class).finish();
                            }
                            finish();
                        }
                    });
                } else {//忘记密码-重新登录(清除手势数据)
                    // Forgot path: on confirmation it opens the login screen, wipes gesture data
                    // and user info through clearGestureData, and finishes.
                    notePointUmeng("sm_01_01_01_01");
                    DialogUtils.showSimpleConfirmDialog(UnlockGesturePasswordActivity.this, "重置手势密码，需要重新登录", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View view) {
                            startActivity(LoginActivity.class);
                            clearGestureData();
                            finish();
                        }
                    });

                }
            }
        });
    }


    // 创建Runnable，用于重置Pattern状态
    private Runnable clearPatternRunnable = new Runnable() {
        // Posted with postDelayed on the pattern view, so it runs on the UI thread once the
        // wrong-pattern display has been visible for a moment.
        public void run() {

            patternView.clearPattern();
        }
    };
    // 手势密码监听
    protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            resetState();
            // 在重新开始绘制图案的时候，要移除Runnable，而不是在中间停顿。
            patternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            // A cleared pattern leaves nothing for the pending Runnable to clear, so it is removed
            // here too.
            patternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> cellList) {
            // A null list is ignored and the view keeps whatever was drawn.
            if (cellList != null) {
                // 校验手势密码是否正确
                if (MinxinApplication.getInstance2().getPatternHelper().checkPattern(cellList)) {
                    // On a match in first-setting mode, isGesture is stored as true and the flag
                    // is dropped, so a later match in the same instance counts as an unlock.
                    // Otherwise only an unlock toast is shown.
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    if (null != extras) {
                    }
                    if(firstSetting){//第一次设置手势密码
                        PreferenceUtil.put(MinxinApplication.getInstance2(),"isGesture",true);
                        notePointUmeng("sm_02_02_02_02");
                        showShortToast("设置成功");
                        firstSetting = false;
                    }else{//验证
                        showShortToast("解锁成功");
                    }

                // Applies to both the setting and the unlocking case, and runs before finish.
                if(skipToDeposit){
                    startActivity(DepositAppRegistAuthActivity.class);
                }

                finish();

                } else {// 错误手势
                    // Wrong pattern. In first-setting mode the screen simply finishes and no count
                    // is kept.
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    errorCount++;
                    int times = 5 - errorCount;
                    if(firstSetting){
                        finish();
                    }else{
                        // Trace: on the third miss errorCount is 3 and times is 2, so the tip
                        // shows 2 tries left and the pattern clears after 1000 ms. On the fifth,
                        // times is 0, the exceeded dialog opens and the branch below runs.
                        if(times <= 0){
                            showExceededDialog();
                        }
                        tipText.setText("密码错误，还可以再输入"+times+"次");
                        // 显示红色警告颜色
                        tipText.setTextColor(Color.RED);
                        tipText.startAnimation(shakeAnimation);
                        // Once the limit is reached, clearGestureData also wipes user info, and
                        // scheduleReset clears the pattern after the shorter 500 ms delay.
                        if(errorCount>=5){
                            // 清除手势数据
                            clearGestureData();
                            scheduleReset();
                        }else{
                            patternView.postDelayed(clearPatternRunnable, 1000);
                        }

                    }

                }
            }
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> cellList) {
        }


        private void resetState() {

        }
        // Removes any earlier pending clear before posting, so only one clear is queued at a time.
        private void scheduleReset() {
            // 延迟清除图案
            patternView.removeCallbacks(clearPatternRunnable);
            patternView.postDelayed(clearPatternRunnable, 500);
        }
    };

    /**
     * 弹出手势密码错误超限对话框
     */
    private void showExceededDialog() {
        // Single-button dialog shown when errorCount reaches 5; confirming opens the login screen
        // and finishes, since the stored gesture data has already been wiped.
        DialogUtils.showSingleConfirmSimple(this, "手势密码错误超限,请您重新登录", new DialogUtils.DialogClickListener() {
            @Override
            public void onPrimaryClick(Dialog dialog, View view) {
                startActivity(LoginActivity.class);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the unlock cannot be dismissed without a
        // pattern, a skip or a re-login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shared by the forgot path and the fifth failure. It clears the logged-in user's info, turns
     * off the global gestureEnabled flag, empties the stored pattern and stores isGesture as
     * false; both callers then send the user to login.
     */
    public void clearGestureData() {
        // 清除原手势数据
        app.clearUserInfo();
        AppState.gestureEnabled = false;
        PreferenceUtil.put(MinxinApplication.getInstance2(), "GesturePassword", "");
        PreferenceUtil.put(MinxinApplication.getInstance2(), "isGesture", false);
    }
}

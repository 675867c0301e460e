/*
 * Base for the app's activities that wires push, saved state and analytics into the lifecycle.
 * onCreate notifies the push agent, restores Icepick-annotated fields and prepares a swipe-back
 * layout that stays disabled unless a subclass enables it. onStop and onResume share the static
 * AppState.isActive flag: leaving the foreground clears it, and the next resume of a non-welcome
 * activity sets it and may open the gesture unlock screen. Umeng page timing runs between onResume
 * and onPause when enabled, and subscriptions added through addSubScription are cancelled in
 * onDestroy.
 */
package com.mibevia.app.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;

import com.app.mobile.base.BaseActivity;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.R;
import com.mibevia.app.activity.UnlockGesturePasswordActivity;
import com.mibevia.app.activity.WelcomeActivity;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.EventTracker;
import com.mibevia.app.view.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

import icepick.Icepick;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description :项目内Activity基类
 */

public abstract class BaseMinXinActivity extends BaseActivity {

    /**
     * Read for login state in onResume and by the login-check subclasses before their layout is
     * built.
     */
    public MinxinApplication app = MinxinApplication.getInstance();

    //是否启用Umeng统计
    private boolean isUmengEnabled = true;
    /**
     * Inflated in every onCreate but attached only when a subclass calls
     * enableSlidingFinish(true); by default swipe is disabled.
     */
    protected SwipeBackLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        //恢复保存的状态
        Icepick.restoreInstanceState(this, savedInstanceState);
        MobclickAgent.openActivityDurationTrack(false); //禁止统计页面

        //侧滑关闭布局
        layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.activity_sliding_finish, null);
        enableSlidingFinish(false);
    }


    /**
     * 设置是否支持侧滑
     *
     * @param enableSlidingClose
     */
    protected void enableSlidingFinish(boolean enableSlidingClose) {
        if (!enableSlidingClose) {
            layout.disableSwipe();
        } else {
            layout.attachToActivity(this);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Icepick writes annotated fields after the framework saves its own state; onCreate
        // restores them.
        super.onSaveInstanceState(outState);
        //保存状态
        Icepick.saveInstanceState(this, outState);
    }


    /**
     * 设置是否启用Umeng时间统计
     *
     * @param isUmengEnabled
     */
    public void setIsUmengEnabled(boolean isUmengEnabled) {
        this.isUmengEnabled = isUmengEnabled;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStop() {
        super.onStop();

        //如果不在前台,说明进入了后台
        if (!isAppOnForeground()) {
            // onStop also runs when moving between this app's activities; only when the package's
            // process is not foreground are events flushed and isActive cleared.
            AppLog.debug("进入后台");
            AnalysisTracker.flushEvents();
            AppState.isActive = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从后台回到前台时，若已登录且开启了手势密码，先进入手势解锁界面
        if (!AppState.isActive && getClass() != WelcomeActivity.class) {
            // Example: home is pressed, onStop clears isActive; on return the first resumed
            // activity other than WelcomeActivity sets it back, so the unlock screen opens at most
            // once per return.
            AppState.isActive = true;
            // Returning after starting the unlock screen skips the Umeng resume tracking for this
            // pass.
            if (app.isLoggedIn() && PreferenceUtil.getBoolean(this, "isGesture", false) && AppState.gestureCheckEnabled) {
                startActivity(UnlockGesturePasswordActivity.class);
                return;
            }
        }


        if (isUmengEnabled) {
            //初始化友盟统计
            EventTracker.onResume(this);
            EventTracker.onPageStart(this.getClass().getSimpleName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isUmengEnabled) {
            EventTracker.onPause(this);
            EventTracker.onPageEnd(this.getClass().getSimpleName());
        }
    }

    /**
     * 非activity方法
     * 判断app是否在前台
     *
     * @return
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null)
            return false;

        // Only the process named after the package, with foreground importance, counts.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }


    /**
     * 非基类方法
     * 发送一个友盟事件统计
     *
     * @param key
     * @param values
     */
    protected void notePointUmeng(String key, HashMap<String, String>... values) {
        // Only the first map is used; extra maps are ignored.
        if (values.length == 0) {
            EventTracker.onEvent(this, key);
        } else {
            EventTracker.onEvent(this, key, values[0]);
        }
    }

    /**
     * 非基类方法
     * App网络不给力
     */
    public void showNoNetWorkToast() {
        LoadingHelper.showNoNetworkToast((Object) this);
    }


    /**
     * 非基类方法
     *
     * @param resId 传入一个String的id，可以减少String变量实例化的操作
     */
    public void showShortToast(int resId) {
        LoadingHelper.showShort(this, resId);
    }

    public void showShortToast(String resId) {
        LoadingHelper.showShort(this, resId);
    }

    /**
     * 非基类方法
     *
     * @param resId
     */
    public void showLongToast(int resId) {
        LoadingHelper.showLong(this, resId);
    }

    /**
     * 长时显示Toast
     *
     * @param msg
     */
    public void showLongToast(String msg) {
        LoadingHelper.showLong(this, msg);
    }

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * 非基类方法
     * 添加Rx订阅，在onDestroy时统一取消
     *
     * @param t
     * @param <T>
     * @return
     */
    protected <T extends Subscription> T addSubScription(T t) {
        // Returns the argument so callers can keep the subscription while registering it.
        compositeSubscription.add(t);
        return t;
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and cancels every subscription added through addSubScription.
        compositeSubscription.unsubscribe();
        // Reset on every destroy, so the flag read in onResume is true again afterwards.
        AppState.gestureCheckEnabled = true;
        // Hands the destroyed activity to the application's reference watcher.
        DApplication.getRefWatcher(this).watch(this);
    }
}

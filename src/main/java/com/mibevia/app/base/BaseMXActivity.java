/*
 * Base activity that places each subclass layout inside a shared frame with a configurable top
 * bar. onCreate sets the frame, binds the annotated fields, hides every bar element, inflates and
 * binds the subclass layout into content_main, then calls initView and loadData in that order. The
 * chainable title setters show the bar and store the left, middle and right listeners that
 * onTitleClick dispatches to. When network listening is on, a lost connection swaps the content
 * for an offline view whose retry button restores the cached content and reloads. Rx subscriptions
 * added here are unsubscribed in onDestroy.
 */
package com.mibevia.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.AppContext;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseMXActivity extends BaseMinXinActivity {

    /**
     * Set to this in onCreate after the finishing check, so it stays null when onCreate returns
     * early.
     */
    public Activity context;

    @ViewInject(R.id.tv_topbar_left)
    public TextView tv_topbar_left;
    @ViewInject(R.id.iv_topbar_left)
    public ImageView iv_topbar_left;

    @ViewInject(R.id.tv_topbar_title)
    public TextView tv_topbar_title;
    @ViewInject(R.id.iv_topbar_title)
    public ImageView iv_topbar_title;

    @ViewInject(R.id.tv_topbar_right)
    public TextView tv_topbar_right;
    @ViewInject(R.id.iv_topbar_right)
    public ImageView iv_topbar_right;

    /**
     * Inflated once from setLayoutResId and kept, so the offline view can replace it and
     * reloadData can put the same instance, with its bound fields and state, back.
     */
    protected View contentView;

    @ViewInject(R.id.content_main)
    public ViewGroup content_main;

    /**
     * Bound from the common layout; its clicks go through onTitleClick, which reloads without
     * checking the network first.
     */
    @ViewInject(R.id.btn_common_no_net)
    public Button btn_common_no_net;
    @ViewInject(R.id.ll_common_main)
    public LinearLayout ll_common_main;

    @ViewInject(R.id.user_center_rl_title)
    public RelativeLayout user_center_rl_title;

    /**
     * （使用Rx）订阅变量
     */
    private CompositeSubscription _compositeSubscription = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseMXLoginCheckActivity may call finish before this method runs; returning here skips
        // the layout, injection, initView and loadData for an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        // The common frame must be the content view before injection, since ViewUtils resolves the
        // annotated bar and container fields against it.
        setContentView(R.layout.activity_common_main);
        context = this;

        ViewUtils.inject(this); // 注入view和事件
        // Everything in the bar is hidden first; title setters called from a subclass's initView
        // then show only what they set, so this must run before initView.
        initTitleViews();
        // Content is attached and bound before initView so subclass fields are set when initView
        // reads them.
        initContentView();

        initView();
        // loadData runs last, after the views it fills exist.
        loadData();
    }

    /**
     * 初始化内容View
     */
    private void initContentView() {
        // The null check makes repeat calls from reloadData reuse the cached view instead of
        // inflating a new one.
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(setLayoutResId(), null);
            // contentView is not attached when the first inject runs, so fields and click handlers
            // inside it are bound only by this second call.
            ViewUtils.inject(this, contentView);// 特别注意这里一定要加不然注解事件无效
        }
        // Removing first detaches contentView if it is still a child here, since adding a view
        // that already has a parent throws IllegalStateException; it also drops the offline
        // layout.
        content_main.removeAllViews();
        content_main.addView(contentView);
    }

    /**
     * 初始化标题View的状态
     */
    private void initTitleViews() {
        user_center_rl_title.setVisibility(View.GONE);

        iv_topbar_left.setVisibility(View.GONE);
        tv_topbar_left.setVisibility(View.GONE);

        iv_topbar_title.setVisibility(View.GONE);
        tv_topbar_title.setVisibility(View.GONE);

        iv_topbar_right.setVisibility(View.GONE);
        tv_topbar_right.setVisibility(View.GONE);

    }

    @OnClick({R.id.iv_topbar_left, R.id.tv_topbar_right, R.id.iv_topbar_right, R.id.tv_topbar_left, R.id.iv_topbar_title, R.id.tv_topbar_title, R.id.btn_common_no_net})
    public void onTitleClick(View v) {
        // One handler serves every annotated id; the cases choose by the clicked view's id.
        switch (v.getId()) {
            case R.id.btn_common_no_net:
                reloadData();
                break;

            case R.id.iv_topbar_left: // 左边图标，默认是左箭头，未设置监听时按下后直接finish当前的Activity
            case R.id.tv_topbar_left:
                // Without a listener the left control closes the activity; with one, the listener
                // replaces that default rather than running in addition to it.
                if (onTitleLeftClickListener != null) {
                    onTitleLeftClickListener.onLeftClick();
                } else {
                    finish();
                }
                break;
            case R.id.iv_topbar_right: // 右边图标
            case R.id.tv_topbar_right: // 右边文字
                // Right and middle clicks do nothing unless a listener was set.
                if (onTitleRightClickListener != null) {
                    onTitleRightClickListener.onRightClick();
                }
                break;
            case R.id.iv_topbar_title: // 中间标题
            case R.id.tv_topbar_title: // 中间标题
                if (onTitleMiddleClickListener != null) {
                    onTitleMiddleClickListener.onMiddleClick();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始布局中已经调用 {@linkplain ViewUtils#inject(Activity)}
     * <p/>
     * 子类可以添加自己的子View，实现更具体的内容
     */
    public abstract void initView();

    /**
     * 子类可以加载逻辑数据
     */
    public abstract void loadData();

    /**
     * 子类设置自己的layout文件Id
     */
    public abstract int setLayoutResId();

    /**
     * （暴露在外的方法）设置顶部的背景
     */
    public BaseMXActivity setTopbarBackgroundColor(int resId) {
        // The parameter reaches setBackgroundColor unchanged, so callers pass an ARGB color such
        // as one from getResources().getColor, not a resource id.
        user_center_rl_title.setVisibility(View.VISIBLE);
        user_center_rl_title.setBackgroundResource(0);
        user_center_rl_title.setBackgroundColor(resId);
        return this;
    }

    /**
     * Shows the left icon with its current image; clicks then finish the activity unless a left
     * listener is set.
     */
    public BaseMXActivity setTitleBackEnable() {
        user_center_rl_title.setVisibility(View.VISIBLE);
        iv_topbar_left.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Varargs make the listener optional: only the first element is used, and passing none keeps
     * the listener already stored.
     */
    public BaseMXActivity setTitleLeftDrawable(int resId, LeftClickListener... onTitleLeftClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        iv_topbar_left.setVisibility(View.VISIBLE);
        iv_topbar_left.setImageResource(resId);
        if (onTitleLeftClickListener != null && onTitleLeftClickListener.length > 0) {
            this.onTitleLeftClickListener = onTitleLeftClickListener[0];
        }
        return this;
    }

    /**
     * Same listener rule as setTitleLeftDrawable; the text is shown while the left icon keeps its
     * current visibility.
     */
    public BaseMXActivity setTitleLeftText(int resId, LeftClickListener... onTitleLeftClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_left.setText(resId);
        tv_topbar_left.setVisibility(View.VISIBLE);
        if (onTitleLeftClickListener != null && onTitleLeftClickListener.length > 0) {
            this.onTitleLeftClickListener = onTitleLeftClickListener[0];
        }
        return this;
    }

    public BaseMXActivity setTitleLeftText(String str, LeftClickListener... onTitleLeftClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_left.setText(str);
        tv_topbar_left.setVisibility(View.VISIBLE);
        // 设置左边文字显示时，一并添加上监听事件
        if (onTitleLeftClickListener != null && onTitleLeftClickListener.length > 0) {
            this.onTitleLeftClickListener = onTitleLeftClickListener[0];
        }
        return this;
    }

    /**
     * A null argument is ignored, so this cannot clear a listener once set.
     */
    public BaseMXActivity onTitleLeftClickListener(LeftClickListener onTitleLeftClickListener) {
        if (onTitleLeftClickListener != null) {
            this.onTitleLeftClickListener = onTitleLeftClickListener;
        }
        return this;
    }

    /**
     * Only the first middle listener is kept; with none passed, an earlier one stays.
     */
    public BaseMXActivity setTitleMiddleText(String str,
                                             MiddleClickListener... onTitleMiddleClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setText(str);
        if (onTitleMiddleClickListener != null
                && onTitleMiddleClickListener.length > 0) {
            this.onTitleMiddleClickListener = onTitleMiddleClickListener[0];
        }
        return this;
    }

    public BaseMXActivity setTitleMiddleText(int resId, MiddleClickListener... onTitleMiddleClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setText(resId);
        if (onTitleMiddleClickListener != null && onTitleMiddleClickListener.length > 0) {
            this.onTitleMiddleClickListener = onTitleMiddleClickListener[0];
        }
        return this;
    }

    public BaseMXActivity setTitleMiddleDrawable(int resId, MiddleClickListener... onTitleMiddleClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        iv_topbar_title.setVisibility(View.VISIBLE);
        iv_topbar_title.setImageResource(resId);
        if (onTitleMiddleClickListener != null && onTitleMiddleClickListener.length > 0) {
            this.onTitleMiddleClickListener = onTitleMiddleClickListener[0];
        }
        return this;
    }

    /**
     * Unlike left and middle, the right listener is always overwritten, so passing null removes an
     * earlier one and the right controls stop responding.
     */
    public BaseMXActivity setTitleRightText(String str, RightClickListener onTitleRightClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_right.setVisibility(View.VISIBLE);
        tv_topbar_right.setText(str);
        this.onTitleRightClickListener = onTitleRightClickListener;
        return this;
    }

    public BaseMXActivity setTitleRightText(int resId, RightClickListener onTitleRightClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_right.setVisibility(View.VISIBLE);
        tv_topbar_right.setText(resId);
        this.onTitleRightClickListener = onTitleRightClickListener;
        return this;
    }

    /**
     * The image is set as the view's background rather than through setImageResource, and the same
     * right listener serves both the text and the icon.
     */
    public BaseMXActivity setTitleRightDrawable(int resId, RightClickListener onTitleRightClickListener) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        iv_topbar_right.setVisibility(View.VISIBLE);
        iv_topbar_right.setBackgroundResource(resId);
        this.onTitleRightClickListener = onTitleRightClickListener;
        return this;
    }

    /**
     * Each style setter also makes the bar and its target view visible, so styling alone makes the
     * bar appear.
     */
    public BaseMXActivity setTitleMiddleTextColor(int textColor) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setTextColor(textColor);
        return this;
    }

    public BaseMXActivity setTitleMiddleTextSize(int textSize) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setVisibility(View.VISIBLE);
        tv_topbar_title.setTextSize(textSize);
        return this;
    }

    public BaseMXActivity setTitleRightTextColor(int textColor) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_right.setVisibility(View.VISIBLE);
        tv_topbar_right.setTextColor(textColor);
        return this;
    }

    public BaseMXActivity setTitleRightTextSize(int textSize) {
        user_center_rl_title.setVisibility(View.VISIBLE);
        tv_topbar_right.setVisibility(View.VISIBLE);
        tv_topbar_right.setTextSize(textSize);
        return this;
    }

    /**
     * 重置Tilte的默认样式
     * 如果需要传入的白色文字颜色为int textColor = context.getResources().getColor(R.color.white);
     */
    public BaseMXActivity setAccountCenterStyleTopBar(boolean showBackRes, int drawableResId, int textColorResId) {
        // Both int parameters are used as color values; a textColorResId of 0 skips the text
        // colors, so fully transparent text cannot be set this way.
        user_center_rl_title.setVisibility(View.VISIBLE);
        if (showBackRes) {
            // No listener is passed, so any stored left listener stays and otherwise the back icon
            // finishes the activity.
            setTitleLeftDrawable(R.drawable.nav_back_white);
        }
        if (textColorResId != 0) {
            tv_topbar_left.setTextColor(textColorResId);
            tv_topbar_title.setTextColor(textColorResId);
            tv_topbar_right.setTextColor(textColorResId);
        }
        this.setTopbarBackgroundColor(drawableResId);
        return this;
    }

    /**
     * 重置Tilte的默认样式
     */
    public BaseMXActivity setDefaultAccountCenterStyleTopBar() {
        user_center_rl_title.setVisibility(View.VISIBLE);
        // getColor turns the resource into the ARGB value setTopbarBackgroundColor needs.
        setTitleLeftDrawable(R.drawable.nav_back_white).setTopbarBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
        tv_topbar_left.setTextColor(Color.WHITE);
        tv_topbar_title.setTextColor(Color.WHITE);
        tv_topbar_right.setTextColor(Color.WHITE);
        return this;
    }

    /**
     * 左边图标或者文字点击事件
     */
    private LeftClickListener onTitleLeftClickListener;

    /**
     * Set through the left setters or onTitleLeftClickListener and called from onTitleClick in
     * place of finish.
     */
    public interface LeftClickListener {
        void onLeftClick();
    }

    /**
     * 中间图标或者文字点击事件
     */
    private MiddleClickListener onTitleMiddleClickListener;

    public interface MiddleClickListener {
        void onMiddleClick();
    }

    /**
     * 右边文字或者图标点击事件
     */
    private RightClickListener onTitleRightClickListener;

    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * 设置是否监听网络
     */
    public BaseMXActivity setIsListenNetwork(boolean isListenNetwork) {
        // The flag is stored so onDestroy knows whether the receiver still needs unregistering.
        this.isListenNetwork = isListenNetwork;
        if (isListenNetwork) {
            //注册监听网络状态
            registerNetworkReceiver();
        } else {
            //取消监听网络状态
            unRegisterNetworkReceiver();
        }
        return this;

    }

    /**
     * 网络状态监听
     */
    private ConnectivityManager connectivityManager;
    /**
     * This and connectivityManager are refreshed on every connectivity broadcast and read nowhere
     * else in the class.
     */
    private NetworkInfo networkInfo;

    /**
     * 该页面内是否需要实时监听网络状态
     */
    private boolean isListenNetwork = false;


    /**
     * 监听网络状态的BroadcastReceiver
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only CONNECTIVITY_ACTION; the check below still ignores any
            // other action.
            String action = intent.getAction();
            //如果网络状态发生改变
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Inside the anonymous receiver, this is the receiver object, so the logged class
                // name is not the activity's.
                AppLog.info(this.getClass().getSimpleName() + "--网络状态已经改变");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active; null and
                // unavailable both fall to the offline branch.
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    String name = networkInfo.getTypeName();
                    AppLog.info(this.getClass().getSimpleName() + "--当前网络名称：" + name);
                } else {
                    AppLog.warn(this.getClass().getSimpleName() + "--没有可用网络");
                    // Each disconnect broadcast swaps the content for the offline layout, while
                    // contentView stays cached for reloadData.
                    showNoNetView();
                }
            }
        }
    };

    /**
     * Callable by subclasses as well as from the receiver; the offline layout is inflated with no
     * parent and added in place of the content.
     */
    public void showNoNetView() {
        content_main.removeAllViews();
        content_main.addView(View.inflate(context, R.layout.activity_common_no_net, null));
        // The retry listener asks AppContext whether a network is available; only then does it
        // restore the content and reload, otherwise the offline view stays and a toast is shown.
        findViewById(R.id.btn_common_no_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkAvailable = ((AppContext) getApplication()).isNetworkAvailable();
                if (isNetworkAvailable) {
                    reloadData();
                } else {
                    showShortToast("当前网络仍然不可用，请稍后再试");
                }
            }
        });
    }

    /**
     * initView is not run again, so setup it did on the cached contentView persists and only
     * loadData repeats.
     */
    private void reloadData() {
        initContentView();
        loadData();
    }

    protected void registerNetworkReceiver() {
        AppLog.info(this.getClass().getSimpleName() + "--注册网络监听");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    protected void unRegisterNetworkReceiver() {
        AppLog.info(this.getClass().getSimpleName() + "--取消注册网络监听");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets setIsListenNetwork(false) run without a prior true.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 解除Rx订阅的变量
     */
    @Override
    public void onDestroy() {
        // super.onDestroy cancels the parent's composite; this class keeps a separate one, cleared
        // next.
        super.onDestroy();
        unSubscribe();
        //取消注册网络监听
        if (isListenNetwork) {
            unRegisterNetworkReceiver();
        }
    }

    /**
     * 显示右侧文字
     */
    public void setTiTleRightTextVisible() {
        tv_topbar_right.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右侧文字
     */
    public void setTitleRightTextGone() {
        tv_topbar_right.setVisibility(View.GONE);
    }

    /**
     * 设置半透明背景
     */
    public BaseMXActivity setActivityTransparent() {
        // Clears the bar's drawable and sets color 0, which is fully transparent, then gives the
        // outer layout a translucent background.
        user_center_rl_title.setBackgroundDrawable(null);
        user_center_rl_title.setBackgroundColor(0);
        ll_common_main.setBackgroundResource(R.drawable.bg_transparent_65_percent);
        return this;
    }

    private void unSubscribe() {
        // The isUnsubscribed check skips a repeat unsubscribe.
        if (null != _compositeSubscription && !_compositeSubscription.isUnsubscribed()) {
            _compositeSubscription.unsubscribe();
        }
    }

    /**
     * Separate from BaseMinXinActivity.addSubScription; after onDestroy this composite is
     * unsubscribed, and RxJava's CompositeSubscription then unsubscribes anything added to it
     * immediately.
     */
    public void addSubscription(Subscription subscription) {
        this._compositeSubscription.add(subscription);
    }
}

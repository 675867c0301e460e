package com.mibevia.reactive.activity;

import android.view.View;

/**
 * 邀请码确认按钮点击监听器
 *
 * 功能说明：
 * 1. 监听点击事件
 * 2. 委托调用Activity的onInviteCodeConfirm方法
 */
final class AppRegistClickListener implements View.OnClickListener {
    
    private final AppRegistActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistClickListener(AppRegistActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建OnClickListener实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return OnClickListener实例
     */
    public static View.OnClickListener of(AppRegistActivity activity) {
        return new AppRegistClickListener(activity);
    }

    /**
     * 处理点击事件
     *
     * 执行流程：
     * 1. 接收点击事件View参数
     * 2. 委托调用Activity的onInviteCodeConfirm方法
     *
     * @param view 被点击的View对象
     */
    @Override
    public void onClick(View view) {
        // Every click is forwarded with the clicked View to onInviteCodeConfirm. This class adds
        // no debounce, so repeated taps each arrive.
        activity.onInviteCodeConfirm(view);
    }
}

package com.mibevia.reactive.activity;

import com.mibevia.app.base.BaseMXActivity;

/**
 * 实名认证页面标题栏右侧点击监听器
 *
 * 功能说明：
 * 1. 处理标题栏右侧点击
 * 2. 委托调用Activity的skipAuth方法
 */
final class AppRegistAuthRetryListener implements BaseMXActivity.RightClickListener {
    
    private final AppRegistAuthActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistAuthRetryListener(AppRegistAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建RightClickListener实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return RightClickListener实例
     */
    public static BaseMXActivity.RightClickListener of(AppRegistAuthActivity activity) {
        return new AppRegistAuthRetryListener(activity);
    }

    /**
     * 处理右侧按钮点击
     *
     * 执行流程：
     * 1. 调用Activity的skipAuth方法
     */
    @Override
    public void onRightClick() {
        // This is the RightClickListener callback. Each press calls skipAuth on the
        // captured Activity, with no other check in this class.
        activity.skipAuth();
    }

}

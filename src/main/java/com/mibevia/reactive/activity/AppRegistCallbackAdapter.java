package com.mibevia.reactive.activity;

import com.mibevia.app.utils.DialogUtils;

/**
 * 登录回调适配器（注册页面）
 *
 * 功能说明：
 * 1. 处理对话框的确认回调
 * 2. 委托调用Activity的goToLogin方法
 */
final class AppRegistCallbackAdapter implements DialogUtils.LoginCallback {
    
    private final AppRegistActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistCallbackAdapter(AppRegistActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建LoginCallback实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return LoginCallback实例
     */
    public static DialogUtils.LoginCallback of(AppRegistActivity activity) {
        return new AppRegistCallbackAdapter(activity);
    }

    /**
     * 处理对话框确认事件
     *
     * 执行流程：
     * 1. 委托调用Activity的goToLogin方法
     */
    @Override
    public void onConfirm() {
        // Each confirm from the dialog calls goToLogin on the Activity captured at construction.
        // No other state is consulted.
        activity.goToLogin();
    }
}

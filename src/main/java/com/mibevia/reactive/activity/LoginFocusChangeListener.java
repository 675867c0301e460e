package com.mibevia.reactive.activity;

import android.view.View;

/**
 * 登录页面输入框焦点变化监听器
 *
 * 功能说明：
 * 1. 监听输入框的焦点变化事件
 * 2. 委托调用Activity的onUserFocusChange方法
 */
final class LoginFocusChangeListener implements View.OnFocusChangeListener {
    
    private final LoginActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private LoginFocusChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建OnFocusChangeListener实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return OnFocusChangeListener实例
     */
    public static View.OnFocusChangeListener of(LoginActivity activity) {
        return new LoginFocusChangeListener(activity);
    }

    /**
     * 处理焦点变化事件
     *
     * 执行流程：
     * 1. 接收焦点变化的View和焦点状态
     * 2. 委托调用Activity的onUserFocusChange方法
     *
     * 注意：
     * - hasFocus为true时表示输入框获得焦点
     * - hasFocus为false时表示输入框失去焦点
     *
     * @param view 焦点变化的View
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both gaining and losing focus are forwarded, so onUserFocusChange must branch on
        // hasFocus. If one instance is set on several fields, the View argument is what tells them
        // apart.
        LoginActivity.handleUserFocusChange(activity, view, hasFocus);
    }
}

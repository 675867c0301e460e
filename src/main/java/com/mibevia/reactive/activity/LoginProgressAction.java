package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 登录按钮状态处理器
 *
 * 功能说明：
 * 1. 接收Boolean类型的状态参数
 * 2. 委托调用Activity的setLoginButtonEnabled方法
 */
final class LoginProgressAction implements Action1 {
    
    private final LoginActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private LoginProgressAction(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建LoginProgressAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(LoginActivity activity) {
        return new LoginProgressAction(activity);
    }

    /**
     * 处理状态变化
     *
     * 执行流程：
     * 1. 接收Boolean类型的状态参数
     * 2. 委托调用Activity的setLoginButtonEnabled方法
     *
     * @param showProgress 状态参数
     */
    @Override
    public void call(Object showProgress) {
        // The item is cast to Boolean and handed to setLoginButtonEnabled as is. A non-Boolean
        // item throws ClassCastException at this cast.
        LoginActivity.handleLoginButtonState(activity, (Boolean) showProgress);
    }
}

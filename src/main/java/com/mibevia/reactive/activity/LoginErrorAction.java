package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 登录错误处理器
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的登录错误处理方法
 */
final class LoginErrorAction implements Action1 {
    
    private final LoginActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private LoginErrorAction(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建LoginErrorAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(LoginActivity activity) {
        return new LoginErrorAction(activity);
    }

    /**
     * 处理登录错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onLoginError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Errors from the subscribed stream go to onLoginError. A value that is not a Throwable
        // throws ClassCastException, and null passes through.
        LoginActivity.handleLoginError(activity, (Throwable) throwable);
    }
}

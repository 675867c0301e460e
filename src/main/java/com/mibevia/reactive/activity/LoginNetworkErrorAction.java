package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 账户信息错误处理器
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的账户信息错误处理方法
 */
final class LoginNetworkErrorAction implements Action1 {
    
    private final LoginActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private LoginNetworkErrorAction(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建LoginNetworkErrorAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(LoginActivity activity) {
        return new LoginNetworkErrorAction(activity);
    }

    /**
     * 处理账户信息错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onAccountInfoError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Errors delivered here go to onAccountInfoError, not onLoginError. A value that is not a
        // Throwable throws ClassCastException, and null passes through.
        LoginActivity.handleAccountInfoError(activity, (Throwable) throwable);
    }
}

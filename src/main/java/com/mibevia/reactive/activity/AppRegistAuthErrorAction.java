package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 实名认证错误处理动作
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的错误处理方法
 */
final class AppRegistAuthErrorAction implements Action1 {
    
    private final AppRegistAuthActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistAuthErrorAction(AppRegistAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistAuthErrorAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistAuthActivity activity) {
        return new AppRegistAuthErrorAction(activity);
    }

    /**
     * 处理实名认证错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onAuthError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Errors from the auth request go to onAuthError. A value that is not a Throwable throws
        // ClassCastException, and null passes through.
        activity.onAuthError((Throwable) throwable);
    }
}

package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 修改登录密码第二步错误处理动作
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的错误处理方法
 */
final class ChangeLoginPwdTwoErrorAction implements Action1 {
    
    private final ChangeLoginPwdTwoActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private ChangeLoginPwdTwoErrorAction(ChangeLoginPwdTwoActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建ChangeLoginPwdTwoErrorAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(ChangeLoginPwdTwoActivity activity) {
        return new ChangeLoginPwdTwoErrorAction(activity);
    }

    /**
     * 处理错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的handleNetworkError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Every error from the subscribed stream goes to handleNetworkError. A value that is not a
        // Throwable throws ClassCastException, and null is passed on unchanged.
        activity.handleNetworkError((Throwable) throwable);
    }
}

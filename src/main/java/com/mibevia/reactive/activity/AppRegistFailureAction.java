package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 邀请码检查错误处理动作
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的邀请码错误处理方法
 */
final class AppRegistFailureAction implements Action1 {
    
    private final AppRegistActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistFailureAction(AppRegistActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistFailureAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistActivity activity) {
        return new AppRegistFailureAction(activity);
    }

    /**
     * 处理邀请码检查失败事件
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onInviteCodeError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Errors delivered here go to onInviteCodeError. A value that is not a Throwable throws
        // ClassCastException, and null passes through.
        activity.onInviteCodeError((Throwable) throwable);
    }
}

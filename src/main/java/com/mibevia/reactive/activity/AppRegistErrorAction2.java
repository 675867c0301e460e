package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 注册协议错误处理器
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的onRuleError方法
 */
final class AppRegistErrorAction2 implements Action1 {
    
    private final AppRegistActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistErrorAction2(AppRegistActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistErrorAction2实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistActivity activity) {
        return new AppRegistErrorAction2(activity);
    }

    /**
     * 处理协议错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onRuleError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Errors delivered here go to onRuleError. A value that is not a Throwable throws
        // ClassCastException, and null passes through unchanged.
        activity.onRuleError((Throwable) throwable);
    }
}

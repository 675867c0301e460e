package com.mibevia.reactive.activity;

import rx.functions.Func1;

/**
 * 实名认证页面计时处理函数
 *
 * 功能说明：
 * 1. 接收Long类型的计时事件
 * 2. 委托调用Activity的navigateAfterSuccess方法
 */
final class AppRegistAuthTimerFunc implements Func1 {
    
    private final AppRegistAuthActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistAuthTimerFunc(AppRegistAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistAuthTimerFunc实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Func1实例
     */
    public static Func1 of(AppRegistAuthActivity activity) {
        return new AppRegistAuthTimerFunc(activity);
    }

    /**
     * 处理计时事件
     *
     * 执行流程：
     * 1. 接收计时事件（Long类型）
     * 2. 委托调用Activity的navigateAfterSuccess方法
     *
     * @param delay 计时事件
     * @return Activity方法的返回值
     */
    @Override
    public Object call(Object delay) {
        // The Long from the timer goes to navigateAfterSuccess, and its return value is emitted
        // downstream unchanged. This Func1 therefore decides what the next operator receives.
        return activity.navigateAfterSuccess((Long) delay);
    }

}

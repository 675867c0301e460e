package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 验证码倒计时更新动作
 *
 * 功能说明：
 * 1. 接收Long类型的计数值
 * 2. 连同创建时传入的时间值委托调用Activity的倒计时更新方法
 */
final class AppRegistCodeTimeAction implements Action1 {
    
    private final AppRegistCodeActivity activity;
    /**
     * Fixed when the action is built. Every tick reuses this same value, so a new request time
     * needs a new action.
     */
    private final long requestTime;

    /**
     * 私有构造函数
     *
     * @param activity    Activity实例
     * @param requestTime 传给Activity的时间值
     */
    private AppRegistCodeTimeAction(AppRegistCodeActivity activity, long requestTime) {
        this.activity = activity;
        this.requestTime = requestTime;
    }

    /**
     * 创建AppRegistCodeTimeAction实例的静态工厂方法
     *
     * @param activity    Activity实例
     * @param requestTime 传给Activity的时间值
     * @return Action1实例
     */
    public static Action1 of(AppRegistCodeActivity activity, long requestTime) {
        return new AppRegistCodeTimeAction(activity, requestTime);
    }

    /**
     * 处理倒计时更新
     *
     * 执行流程：
     * 1. 接收Long类型的当前计数值
     * 2. 委托调用Activity的onCountdownTick方法
     *
     * @param item 当前计数值
     */
    @Override
    public void call(Object item) {
        // The stored time goes first and the tick second. An item that is not a Long throws
        // ClassCastException here.
        activity.onCountdownTick(requestTime, (Long) item);
    }
}

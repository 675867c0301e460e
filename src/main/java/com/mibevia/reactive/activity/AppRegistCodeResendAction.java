package com.mibevia.reactive.activity;

import rx.functions.Action0;

/**
 * 验证码倒计时完成动作
 *
 * 功能说明：
 * 1. 委托调用Activity的resetResendButton方法
 * 2. 传入创建时给出的文本
 */
final class AppRegistCodeResendAction implements Action0 {
    
    private final AppRegistCodeActivity activity;
    /**
     * Captured once at creation. resetResendButton receives this same text every time the action
     * runs.
     */
    private final String message;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     * @param message   传给Activity的文本
     */
    private AppRegistCodeResendAction(AppRegistCodeActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * 创建AppRegistCodeResendAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @param message   传给Activity的文本
     * @return Action0实例
     */
    public static Action0 of(AppRegistCodeActivity activity, String message) {
        return new AppRegistCodeResendAction(activity, message);
    }

    /**
     * 处理完成事件
     *
     * 执行流程：
     * 1. 委托调用Activity的resetResendButton方法
     */
    @Override
    public void call() {
        // As an Action0, this runs with no item and needs only the fields set at creation.
        activity.resetResendButton(message);
    }
}

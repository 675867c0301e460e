package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 修改登录密码倒计时动作
 *
 * 功能说明：
 * 1. 接收Long类型的计数值
 * 2. 委托调用Activity的倒计时更新方法
 */
final class ChangeLoginPwdCountdownAction implements Action1 {
    
    private final ChangeLoginPwdActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private ChangeLoginPwdCountdownAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建ChangeLoginPwdCountdownAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(ChangeLoginPwdActivity activity) {
        return new ChangeLoginPwdCountdownAction(activity);
    }

    /**
     * 处理倒计时更新
     *
     * 执行流程：
     * 1. 接收Long类型的计数值
     * 2. 调用Activity的updateCountdown方法
     *
     * @param count 计数值
     */
    @Override
    public void call(Object count) {
        // The cast expects the Long tick emitted upstream. Any other item type throws
        // ClassCastException here, and a null item reaches updateCountdown unchanged.
        activity.updateCountdown((Long) count);
    }
}

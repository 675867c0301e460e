package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 修改登录密码错误处理动作
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的错误处理方法
 */
final class ChangeLoginPwdErrorAction2 implements Action1 {
    
    private final ChangeLoginPwdActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private ChangeLoginPwdErrorAction2(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建ChangeLoginPwdErrorAction2实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(ChangeLoginPwdActivity activity) {
        return new ChangeLoginPwdErrorAction2(activity);
    }

    /**
     * 处理错误事件
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onVerifyError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // The raw Action1 hands in an Object. Anything but a Throwable throws ClassCastException
        // at this cast, while null passes the cast and reaches onVerifyError unchanged.
        activity.onVerifyError((Throwable) throwable);
    }
}

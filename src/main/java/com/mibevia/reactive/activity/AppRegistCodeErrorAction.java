package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 验证码验证错误处理器
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的onVerifyError方法
 */
final class AppRegistCodeErrorAction implements Action1 {
    
    private final AppRegistCodeActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistCodeErrorAction(AppRegistCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistCodeErrorAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistCodeActivity activity) {
        return new AppRegistCodeErrorAction(activity);
    }

    /**
     * 处理验证码验证错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onVerifyError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Errors from the verification go to onVerifyError. A value that is not a Throwable throws
        // ClassCastException, and null passes through.
        activity.onVerifyError((Throwable) throwable);
    }
}

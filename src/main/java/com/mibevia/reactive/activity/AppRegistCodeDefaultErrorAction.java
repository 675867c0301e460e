package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 验证码默认错误处理动作
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用AppRegistCodeActivity的静态错误处理方法
 */
final class AppRegistCodeDefaultErrorAction implements Action1 {

    /**
     * One shared instance serves every subscriber. It holds no Activity reference, because call
     * only reaches a static method.
     */
    private static final AppRegistCodeDefaultErrorAction instance = new AppRegistCodeDefaultErrorAction();

    /**
     * 私有构造函数
     */
    private AppRegistCodeDefaultErrorAction() {
        // 私有构造主要用来生产单例
    }

    /**
     * 获取单例实例
     *
     * @return Action1实例
     */
    public static Action1 of() {
        return instance;
    }

    /**
     * 处理默认错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用AppRegistCodeActivity的静态错误处理方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        AppRegistCodeActivity.ignoreError((Throwable) throwable);
    }

}

package com.mibevia.reactive.activity;

import rx.functions.Func1;

/**
 * 支付密码输入处理函数
 *
 * 功能说明：
 * 1. 接收输入框文本变化
 * 2. 委托调用Activity的updateViewState方法
 */
final class AppRegistSetPwdValidateFunc implements Func1 {
    
    private final AppRegistSetPwdActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistSetPwdValidateFunc(AppRegistSetPwdActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistSetPwdValidateFunc实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Func1实例
     */
    public static Func1 of(AppRegistSetPwdActivity activity) {
        return new AppRegistSetPwdValidateFunc(activity);
    }

    /**
     * 处理支付密码输入
     *
     * 执行流程：
     * 1. 接收CharSequence类型的输入内容
     * 2. 委托调用Activity的updateViewState方法
     *
     * @param textChangeEvents 输入内容
     * @return Activity方法的返回值
     */
    @Override
    public Object call(Object textChangeEvents) {
        // Though named textChangeEvents, the item is cast to CharSequence, so upstream must
        // already emit text. The updateViewState result is emitted downstream unchanged.
        return activity.updateViewState((CharSequence) textChangeEvents);
    }

}

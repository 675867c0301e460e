package com.mibevia.reactive.activity;

import rx.functions.Func1;

/**
 * 身份证号码输入变化处理函数
 *
 * 功能说明：
 * 1. 接收身份证号码输入框文本变化
 * 2. 委托调用Activity的onIdCardChanged方法
 */
final class AppRegistAuthCheckFunc implements Func1 {
    
    private final AppRegistAuthActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistAuthCheckFunc(AppRegistAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistAuthCheckFunc实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Func1实例
     */
    public static Func1 of(AppRegistAuthActivity activity) {
        return new AppRegistAuthCheckFunc(activity);
    }

    /**
     * 处理身份证号码输入变化
     *
     * 执行流程：
     * 1. 接收CharSequence类型的身份证号码
     * 2. 委托调用Activity的onIdCardChanged方法
     *
     * @param idCardInput 身份证号码输入内容
     * @return Activity方法的返回值
     */
    @Override
    public Object call(Object idCardInput) {
        // Raw Func1: the value returned by onIdCardChanged is emitted downstream unchanged. An
        // input that is not a CharSequence throws ClassCastException.
        return activity.onIdCardChanged((CharSequence) idCardInput);
    }
}

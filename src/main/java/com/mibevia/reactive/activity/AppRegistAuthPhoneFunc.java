package com.mibevia.reactive.activity;

import rx.functions.Func1;

/**
 * 姓名输入变化处理函数
 *
 * 功能说明：
 * 1. 接收输入框文本变化
 * 2. 委托调用Activity的onNameChanged方法
 */
final class AppRegistAuthPhoneFunc implements Func1 {
    
    private final AppRegistAuthActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistAuthPhoneFunc(AppRegistAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistAuthPhoneFunc实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Func1实例
     */
    public static Func1 of(AppRegistAuthActivity activity) {
        return new AppRegistAuthPhoneFunc(activity);
    }

    /**
     * 处理输入变化
     *
     * 执行流程：
     * 1. 接收CharSequence类型的输入内容
     * 2. 委托调用Activity的onNameChanged方法
     *
     * @param nameInput 输入内容
     * @return Activity方法的返回值
     */
    @Override
    public Object call(Object nameInput) {
        // Input is forwarded to onNameChanged, and its result is emitted downstream unchanged. An
        // input that is not a CharSequence throws ClassCastException at this cast.
        return activity.onNameChanged((CharSequence) nameInput);
    }

}

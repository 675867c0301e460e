package com.mibevia.reactive.activity;

import rx.functions.Func1;

/**
 * 修改登录密码第二步旧密码输入处理函数
 *
 * 功能说明：
 * 1. 处理旧密码输入框的文本变化事件
 * 2. 委托调用Activity的旧密码处理方法
 */
final class ChangeLoginPwdTwoInputCheck implements Func1 {
    
    private final ChangeLoginPwdTwoActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private ChangeLoginPwdTwoInputCheck(ChangeLoginPwdTwoActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建ChangeLoginPwdTwoInputCheck实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Func1实例
     */
    public static Func1 of(ChangeLoginPwdTwoActivity activity) {
        return new ChangeLoginPwdTwoInputCheck(activity);
    }

    /**
     * 处理旧密码变化事件
     *
     * 执行流程：
     * 1. 接收旧密码文本变化CharSequence类型
     * 2. 委托调用Activity的onOldPwdTextChanged方法
     *
     * @param pwdInput 旧密码输入内容
     * @return Activity方法的返回值
     */
    @Override
    public Object call(Object pwdInput) {
        // Raw Func1: whatever onOldPwdTextChanged returns goes downstream unchanged, so its type
        // decides what the next operator receives. An input that is not a CharSequence throws
        // ClassCastException.
        return activity.onOldPwdTextChanged((CharSequence) pwdInput);
    }

}

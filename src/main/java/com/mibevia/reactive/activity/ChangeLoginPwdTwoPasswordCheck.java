package com.mibevia.reactive.activity;

import rx.functions.Func1;

/**
 * 修改登录密码第二步新密码输入处理函数
 *
 * 功能说明：
 * 1. 处理新密码输入框的文本变化事件
 * 2. 委托调用Activity的新密码处理方法
 */
final class ChangeLoginPwdTwoPasswordCheck implements Func1 {
    
    private final ChangeLoginPwdTwoActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private ChangeLoginPwdTwoPasswordCheck(ChangeLoginPwdTwoActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建ChangeLoginPwdTwoPasswordCheck实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Func1实例
     */
    public static Func1 of(ChangeLoginPwdTwoActivity activity) {
        return new ChangeLoginPwdTwoPasswordCheck(activity);
    }

    /**
     * 处理新密码变化事件
     *
     * 执行流程：
     * 1. 接收新密码文本变化CharSequence类型
     * 2. 委托调用Activity的onNewPwdTextChanged方法
     *
     * @param newPwdInput 新密码输入内容
     * @return Activity方法的返回值
     */
    @Override
    public Object call(Object newPwdInput) {
        // Raw Func1: whatever onNewPwdTextChanged returns goes downstream unchanged, so its type
        // decides what the next operator receives. An input that is not a CharSequence throws
        // ClassCastException.
        return activity.onNewPwdTextChanged((CharSequence) newPwdInput);
    }
}

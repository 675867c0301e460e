package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 验证码输入内容变化处理动作
 *
 * 功能说明：
 * 1. 处理验证码输入内容的变化
 * 2. 委托调用Activity的验证码内容变化处理方法
 */
final class AppRegistCodeInputAction implements Action1 {
    
    private final AppRegistCodeActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistCodeInputAction(AppRegistCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistCodeInputAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistCodeActivity activity) {
        return new AppRegistCodeInputAction(activity);
    }

    /**
     * 处理验证码输入内容变化
     *
     * 执行流程：
     * 1. 接收CharSequence类型的验证码文本
     * 2. 委托调用Activity的onCodeTextChanged方法
     *
     * @param text 验证码文本内容
     */
    @Override
    public void call(Object text) {
        // Action1 returns nothing, so this only reacts to text changes. An item that is not a
        // CharSequence throws ClassCastException at this cast.
        activity.onCodeTextChanged((CharSequence) text);
    }
}

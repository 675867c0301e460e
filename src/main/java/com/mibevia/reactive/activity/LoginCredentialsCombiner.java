package com.mibevia.reactive.activity;

import rx.functions.Func2;

/**
 * 用户名密码组合变化处理器
 *
 * 功能说明：
 * 1. 接收用户名和密码输入框的文本变化
 * 2. 委托调用Activity的updateInputState方法
 */
final class LoginCredentialsCombiner implements Func2 {
    
    private final LoginActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private LoginCredentialsCombiner(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建LoginCredentialsCombiner实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Func2实例
     */
    public static Func2 of(LoginActivity activity) {
        return new LoginCredentialsCombiner(activity);
    }

    /**
     * 处理用户名和密码变化事件
     *
     * 执行流程：
     * 1. 接收用户名文本变化CharSequence类型
     * 2. 接收密码文本变化CharSequence类型
     * 3. 委托调用Activity的updateInputState方法
     *
     * @param username 用户名输入内容
     * @param password 密码输入内容
     * @return Activity方法的返回值
     */
    @Override
    public Object call(Object username, Object password) {
        // Argument order matters: the first source is cast as username and the second as password.
        // Swapping the sources in the combine call swaps them here. The result is returned
        // unchanged.
        return LoginActivity.checkInputs(activity, (CharSequence) username, (CharSequence) password);
    }
}

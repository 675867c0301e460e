package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.LoginResp;

import rx.functions.Action1;

/**
 * 登录结果处理器
 *
 * 功能说明：
 * 1. 处理登录的响应结果
 * 2. 委托调用Activity的响应处理方法
 */
final class LoginResultAction implements Action1 {
    
    private final LoginActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private LoginResultAction(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建LoginResultAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(LoginActivity activity) {
        return new LoginResultAction(activity);
    }

    /**
     * 处理登录结果
     *
     * 执行流程：
     * 1. 接收LoginResp类型的登录响应对象
     * 2. 委托调用Activity的onLoginResponse方法
     *
     * @param response 登录响应对象
     */
    @Override
    public void call(Object response) {
        // Only a LoginResp reaches onLoginResponse. Another response type throws
        // ClassCastException at this cast, and a null response is passed through unchanged.
        LoginActivity.handleLoginResponse(activity, (LoginResp) response);
    }
}

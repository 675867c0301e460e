package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.ChangeLoginPwdResp;

import rx.functions.Action1;

/**
 * 修改登录密码第二步结果处理动作
 *
 * 功能说明：
 * 1. 处理密码修改的响应结果
 * 2. 委托调用Activity的结果处理方法
 */
final class ChangeLoginPwdTwoResultAction implements Action1 {
    
    private final ChangeLoginPwdTwoActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private ChangeLoginPwdTwoResultAction(ChangeLoginPwdTwoActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建ChangeLoginPwdTwoResultAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(ChangeLoginPwdTwoActivity activity) {
        return new ChangeLoginPwdTwoResultAction(activity);
    }

    /**
     * 处理密码修改结果
     *
     * 执行流程：
     * 1. 接收ChangeLoginPwdResp响应对象
     * 2. 委托调用Activity的handlePasswordChangeResponse方法
     *
     * @param response 密码修改响应对象
     */
    @Override
    public void call(Object response) {
        // Only a ChangeLoginPwdResp reaches handlePasswordChangeResponse. Any other response type
        // throws ClassCastException at this cast, and a null response is passed through unchanged.
        activity.handlePasswordChangeResponse((ChangeLoginPwdResp) response);
    }
}

package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.IsPhoneExistResp;

import rx.functions.Action1;

/**
 * 邀请码检查结果处理动作
 *
 * 功能说明：
 * 1. 处理邀请码检查的响应结果
 * 2. 委托调用Activity的邀请码结果处理方法
 */
final class AppRegistPhoneExistCheckAction implements Action1 {
    
    private final AppRegistActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistPhoneExistCheckAction(AppRegistActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistPhoneExistCheckAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistActivity activity) {
        return new AppRegistPhoneExistCheckAction(activity);
    }

    /**
     * 处理邀请码检查结果
     *
     * 执行流程：
     * 1. 接收IsPhoneExistResp类型的响应对象
     * 2. 委托调用Activity的handleInviteCodeCheck方法
     *
     * @param response 邀请码检查响应对象
     */
    @Override
    public void call(Object response) {
        // This shares IsPhoneExistResp with the phone check, so both casts succeed. Only which
        // action was subscribed decides whether handleInviteCodeCheck or handlePhoneCheck runs.
        activity.handleInviteCodeCheck((IsPhoneExistResp) response);
    }
}

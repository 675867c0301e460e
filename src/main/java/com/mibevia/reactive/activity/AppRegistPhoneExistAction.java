package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.IsPhoneExistResp;

import rx.functions.Action1;

/**
 * 手机号存在检查结果处理器
 *
 * 功能说明：
 * 1. 处理手机号存在性检查的响应结果
 * 2. 委托调用Activity的手机号检查结果处理方法
 */
final class AppRegistPhoneExistAction implements Action1 {
    
    private final AppRegistActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistPhoneExistAction(AppRegistActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistPhoneExistAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistActivity activity) {
        return new AppRegistPhoneExistAction(activity);
    }

    /**
     * 处理手机号检查结果
     *
     * 执行流程：
     * 1. 接收IsPhoneExistResp类型的响应对象
     * 2. 委托调用Activity的handlePhoneCheck方法
     *
     * @param response 手机号存在检查响应对象
     */
    @Override
    public void call(Object response) {
        // Only an IsPhoneExistResp reaches handlePhoneCheck. The same type is also used for the
        // invite code result, so the subscription, not the cast, picks the handler.
        activity.handlePhoneCheck((IsPhoneExistResp) response);
    }
}

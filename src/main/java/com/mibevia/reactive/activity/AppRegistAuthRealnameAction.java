package com.mibevia.reactive.activity;

import com.mibevia.consume.beans.response.AddRealnameAuthResp;

import rx.functions.Action1;

/**
 * 实名认证结果处理动作
 *
 * 功能说明：
 * 1. 处理实名认证的响应结果
 * 2. 委托调用Activity的认证结果处理方法
 */
final class AppRegistAuthRealnameAction implements Action1 {
    
    private final AppRegistAuthActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistAuthRealnameAction(AppRegistAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistAuthRealnameAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistAuthActivity activity) {
        return new AppRegistAuthRealnameAction(activity);
    }

    /**
     * 处理实名认证结果
     *
     * 执行流程：
     * 1. 接收AddRealnameAuthResp响应对象
     * 2. 委托调用Activity的onAuthResult方法
     *
     * @param response 实名认证响应对象
     */
    @Override
    public void call(Object response) {
        // Only an AddRealnameAuthResp reaches onAuthResult. Another type throws ClassCastException
        // at this cast, and a null response is passed through unchanged.
        activity.onAuthResult((AddRealnameAuthResp) response);
    }
}

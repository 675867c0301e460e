package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * 验证码验证结果处理动作
 *
 * 功能说明：
 * 1. 处理验证码验证的响应结果
 * 2. 委托调用Activity的验证结果处理方法
 */
final class AppRegistCodeCheckAction implements Action1 {
    
    private final AppRegistCodeActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistCodeCheckAction(AppRegistCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistCodeCheckAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistCodeActivity activity) {
        return new AppRegistCodeCheckAction(activity);
    }

    /**
     * 处理验证码验证结果
     *
     * 执行流程：
     * 1. 接收CheckIdenfiyCodeResp类型的响应对象
     * 2. 委托调用Activity的onVerifyResult方法
     *
     * @param response 验证码验证响应对象
     */
    @Override
    public void call(Object response) {
        // Only a CheckIdenfiyCodeResp reaches onVerifyResult. Another type throws
        // ClassCastException at this cast, and a null response is passed through unchanged.
        activity.onVerifyResult((CheckIdenfiyCodeResp) response);
    }
}

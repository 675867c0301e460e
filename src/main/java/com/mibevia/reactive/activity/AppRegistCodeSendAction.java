package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.GetIdenfiyCodeResp;

import rx.functions.Action1;

/**
 * 验证码发送结果处理动作
 *
 * 功能说明：
 * 1. 处理验证码发送的响应结果
 * 2. 委托调用Activity的发送结果处理方法
 */
final class AppRegistCodeSendAction implements Action1 {

    private final AppRegistCodeActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistCodeSendAction(AppRegistCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建AppRegistCodeSendAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(AppRegistCodeActivity activity) {
        return new AppRegistCodeSendAction(activity);
    }

    /**
     * 处理验证码发送结果
     *
     * 执行流程：
     * 1. 接收GetIdenfiyCodeResp类型的响应对象
     * 2. 委托调用Activity的onRequestCodeResult方法
     *
     * @param response 验证码发送响应对象
     */
    @Override
    public void call(Object response) {
        // Only a GetIdenfiyCodeResp reaches onRequestCodeResult. Another type throws
        // ClassCastException at this cast, and a null response is passed through unchanged.
        activity.onRequestCodeResult((GetIdenfiyCodeResp) response);
    }
}

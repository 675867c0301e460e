package com.mibevia.reactive.activity;

import com.mibevia.reactive.beans.response.FindUserComplianceScoreResp;

import rx.functions.Action1;

/**
 * 风险评估分数结果处理器
 *
 * 功能说明：
 * 1. 处理风险评估分数的响应结果
 * 2. 委托调用Activity的响应处理方法
 */
final class UserRiskScoreAction implements Action1 {
    
    private final UserRiskEvaluationActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private UserRiskScoreAction(UserRiskEvaluationActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建UserRiskScoreAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(UserRiskEvaluationActivity activity) {
        return new UserRiskScoreAction(activity);
    }

    /**
     * 处理风险评估结果
     *
     * 执行流程：
     * 1. 接收FindUserComplianceScoreResp响应对象
     * 2. 委托调用Activity的onComplianceScoreResult方法
     *
     * @param response 风险评估响应对象
     */
    @Override
    public void call(Object response) {
        // Only a FindUserComplianceScoreResp reaches onComplianceScoreResult. Another type throws
        // ClassCastException at this cast, and a null response is passed through unchanged.
        activity.onComplianceScoreResult((FindUserComplianceScoreResp) response);
    }
}

package com.mibevia.reactive.activity;

import rx.functions.Action1;

/**
 * 风险评估错误处理器
 *
 * 功能说明：
 * 1. 接收Throwable类型的错误对象
 * 2. 委托调用Activity的错误处理方法
 */
final class UserRiskErrorAction implements Action1 {
    
    private final UserRiskEvaluationActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private UserRiskErrorAction(UserRiskEvaluationActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建UserRiskErrorAction实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return Action1实例
     */
    public static Action1 of(UserRiskEvaluationActivity activity) {
        return new UserRiskErrorAction(activity);
    }

    /**
     * 处理风险评估错误
     *
     * 执行流程：
     * 1. 接收Throwable类型的错误对象
     * 2. 委托调用Activity的onScoreError方法
     *
     * @param throwable 错误对象
     */
    @Override
    public void call(Object throwable) {
        // Errors from the score request go to onScoreError. A value that is not a Throwable throws
        // ClassCastException, and null passes through.
        UserRiskEvaluationActivity.handleScoreError(activity, (Throwable) throwable);
    }

}

package com.mibevia.reactive.activity;

import android.view.View;

/**
 * 风险评估确定按钮点击监听器
 *
 * 功能说明：
 * 1. 监听风险评估页面的点击事件
 * 2. 委托调用Activity的onSureClick方法
 */
final class UserRiskEvaluationClickListener implements View.OnClickListener {
    
    private final UserRiskEvaluationActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private UserRiskEvaluationClickListener(UserRiskEvaluationActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建OnClickListener实例的静态工厂方法
     *
     * @param activity Activity实例
     * @return OnClickListener实例
     */
    public static View.OnClickListener of(UserRiskEvaluationActivity activity) {
        return new UserRiskEvaluationClickListener(activity);
    }

    /**
     * 处理点击事件
     *
     * 执行流程：
     * 1. 接收被点击的View参数
     * 2. 委托调用Activity的onSureClick方法
     *
     * @param view 被点击的View对象
     */
    @Override
    public void onClick(View view) {
        // Every click is forwarded with no debounce or state check in this class, so repeated taps
        // each reach onSureClick with the clicked View.
        UserRiskEvaluationActivity.handleSureClick(activity, view);
    }
}

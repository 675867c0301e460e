package com.mibevia.reactive.activity;

import android.view.View;

/**
 * 姓名输入框焦点监听器
 *
 * 功能说明：
 * 1. 监听姓名输入框的焦点变化事件
 * 2. 调用Activity的onNameFocusChanged方法
 */
final class AppRegistAuthFocusHandler implements View.OnFocusChangeListener {
    
    private final AppRegistAuthActivity activity;

    /**
     * 私有构造函数
     *
     * @param activity Activity实例
     */
    private AppRegistAuthFocusHandler(AppRegistAuthActivity activity) {
        this.activity = activity;
    }

    /**
     * 创建OnFocusChangeListener实例
     *
     * @param activity Activity实例
     * @return OnFocusChangeListener实例
     */
    public static View.OnFocusChangeListener of(AppRegistAuthActivity activity) {
        return new AppRegistAuthFocusHandler(activity);
    }

    /**
     * 处理姓名输入框焦点变化
     *
     * 执行流程：
     * 1. 接收焦点变化参数（v=焦点变化的View，hasFocus=是否有焦点）
     * 2. 委托调用Activity的onNameFocusChanged方法
     *
     * @param v 焦点变化的View
     * @param hasFocus 是否有焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both gaining and losing focus are forwarded, so onNameFocusChanged must branch on
        // hasFocus. The View argument is passed through untouched.
        activity.onNameFocusChanged(v, hasFocus);
    }

}

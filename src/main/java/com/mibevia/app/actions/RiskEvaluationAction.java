/*
 * Opens the user risk evaluation screen and then asks the activity stack to finish the
 * WebViewActivity, so the web screen closes once the new screen has been requested.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.WebViewActivity;
import com.app.mobile.base.ActivityStack;
import com.mibevia.reactive.activity.UserRiskEvaluationActivity;

/**
 * @Description: 风险测评
 */

public class RiskEvaluationAction extends BaseWebAction {

    public RiskEvaluationAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        openActivity(UserRiskEvaluationActivity.class);
        ActivityStack.getInstance().finishActivity(WebViewActivity.class);
    }
}

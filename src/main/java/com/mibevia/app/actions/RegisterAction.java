/*
 * Opens the registration screen for any handled URL without reading its contents or passing
 * extras. The current activity is not finished, so it remains below.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.reactive.activity.AppRegistActivity;

/**
 * Description :展示注册页面
 */

public class RegisterAction extends BaseWebAction {
    public RegisterAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        openActivity(AppRegistActivity.class);
    }
}

/*
 * Opens the login screen whenever its URL is handled, ignoring the URL's contents and the WebView.
 * The hosting activity is not finished.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.reactive.activity.LoginActivity;

/**
 * Description : 登录
 */

public class LoginAction extends BaseWebAction {

    public LoginAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        openActivity(LoginActivity.class);
    }
}

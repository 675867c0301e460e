/*
 * Handles a web link by opening the borrow application screen for a logged-in user and the login
 * screen otherwise; the URL is not read, and login state is checked each time a link fires.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.reactive.activity.LoginActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.activity.ApplyBorrowActivity;

public class LoanApplyAction extends BaseWebAction {

    public LoanApplyAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        openActivity(MinxinApplication.getInstance2().isLoggedIn() ? ApplyBorrowActivity.class : LoginActivity.class);
    }
}

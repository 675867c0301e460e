/*
 * Handles a web URL by asking the server for the logged-in user's authentication record of type
 * "2", then either opens the invite-friends screen or shows the real-name authentication dialog.
 * handleUrl ignores the WebView and URL and only starts the query. A loading indicator is shown
 * before the request and dismissed in both callbacks, so it never stays up after a reply or a
 * failure.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.SnsInviteFriendsActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Description :实名认证查询
 */

public class AuthCheckAction extends BaseWebAction {

    public AuthCheckAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        queryAuthInfo(activity);
    }


    /**
     * Description：通过认证后的操作
     */

    private void queryAuthInfo(Activity context) {
        final Activity activity = context;
        AuthInfoReq req = new AuthInfoReq();
        req.userId = MinxinApplication.getInstance2().getLoginUserId();
        req.authTypeId = "2";
        // Shown here and dismissed at the start of each callback, so every reply path closes it.
        LoadingHelper.showLoading(context);
        ApiClient.getInstance().findAuthInfo(req, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, AuthInfoResp resp) {
                LoadingHelper.dismissLoading();
                if (resp.data != null) {
                    // Only a status of exactly "9" opens the invite screen, and any other status
                    // shows the dialog. When data is null, nothing happens beyond dismissing the
                    // indicator.
                    if (resp.data.status.equals("9")) {
                        openActivity(SnsInviteFriendsActivity.class);
                    } else {
                        DialogUtils.showRealNameAuthDialog(activity, false, new Class[0]);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismissLoading();
                // Any network failure gives the same fixed message, whatever the status code.
                LoadingHelper.showMessage(activity, "网络不给力，请稍后再试");
            }
        });

    }
}

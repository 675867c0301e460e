/*
 * Sends a sign-in request for the logged-in user and, when the server reports success, opens the
 * sign screen with the returned data as the "signInfo" extra. handleUrl ignores the URL and
 * WebView, no loading indicator is used, and request failures are ignored.
 */
package com.mibevia.app.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.mibevia.app.actions.inter.BaseWebAction;
import com.mibevia.app.activity.SignActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.SingnInReq;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.net.ApiClient;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.http.callback.JsonResponseCallback;

import cz.msebera.android.httpclient.Header;

public class SignInAction extends BaseWebAction {

    public SignInAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        querySignIn(activity);
    }


    /**
     * Description：签到操作
     */
    private void querySignIn(Activity context) {
        final  Activity activity = context;
        SingnInReq req = new SingnInReq();
        req.userId = MinxinApplication.getInstance2().getLoginUserId();
        // Status is fixed at 1 on every request.
        req.status = 1;
        ApiClient.getInstance().sendJfAndTicketBySignIn(req, new JsonResponseCallback<SignInResp>(SignInResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, SignInResp resp) {
                // A null reply or null data ends the callback with no feedback to the user.
                if (resp == null || resp.data == null){
                    return;
                }
                final int sign = resp.data.sign;
                // Both result and sign must equal 1. Any other pair, for example result 1 with
                // sign 0, is only logged with the server's error message.
                if (resp.data.result == 1 && resp.data.sign == 1) {
                    Intent intent = new Intent(activity, SignActivity.class);
                    intent.putExtra("signInfo",resp.data);
                    // The activity captured when the request was made starts the screen, so it
                    // must still be alive when the reply arrives.
                    activity.startActivity(intent);
                } else {
                    AppLog.log("签到查询失败："+resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
}

/*
 * Asks the server whether the logged-in user has a trade password and reports the answer through
 * one method of the caller's ActionCallback, not through a return value. With result "1", status
 * "0" shows a setup prompt unless the extra flag is passed, "1" calls onStart, and "2" or anything
 * else calls onCancel. Any other result calls onStop, and a failed request calls onDismiss.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.app.activity.SettingPayPwdActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.IsContainTradeCodeReq;
import com.mibevia.app.beans.response.IsContainTradeCodeResp;
import com.mibevia.app.callback.ActionCallback;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

public class AuthChecker {
    /**
     * The application instance is read once, when the class loads, and reused for every check.
     */
    static MinxinApplication app = MinxinApplication.getApp();

    /**
     * Only the presence of isSettingPayPwd matters, never its value. If present, status "0" shows
     * no prompt and no callback fires.
     */
    public static void check(@NonNull final Activity activity,
                                        @NonNull final ActionCallback callback,boolean... isSettingPayPwd) {
        IsContainTradeCodeReq isContainTradeCodeReq = new IsContainTradeCodeReq();
        isContainTradeCodeReq.userId = app.getLoginUserId();
        LoadingHelper.showLoading(activity);
        ApiClient.getInstance().checkPayPassword(isContainTradeCodeReq,
                new JsonResponseCallback<IsContainTradeCodeResp>(IsContainTradeCodeResp.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, IsContainTradeCodeResp isContainTradeCodeResp) {
                        LoadingHelper.hideLoading();
                        if ("1".equalsIgnoreCase(isContainTradeCodeResp.result)) {
                            // This is the nested status inside data, separate from the outer
                            // result already checked above.
                            String payPwdStatus = isContainTradeCodeResp.data.result;
                            switch (payPwdStatus) {
                                case "0":
                                    AppLog.log("没有交易密码的新用户");
                                    // For example, check(a, cb) prompts, while check(a, cb, false)
                                    // skips the prompt.
                                    if (isSettingPayPwd.length==0){
                                        AppLog.log("提示设置交易密码");
                                        // The primary button logs "set_paypwd", opens
                                        // SettingPayPwdActivity and calls onCancel. The secondary
                                        // button runs the default handling, logs
                                        // "cancel_set_paypwd" and calls onConfirm.
                                        DialogUtils.showCustomButtonDialog(activity,
                                                "您还没有设置交易密码，请设置",
                                                "取消", "设置密码", new DialogUtils.DialogClickListener() {
                                                    @Override
                                                    public void onPrimaryClick(Dialog dialog, View v) {
                                                        EventTracker.trackEvent(activity, "set_paypwd");
                                                        activity.startActivity(new Intent(activity, SettingPayPwdActivity.class));
                                                        callback.onCancel();
                                                    }

                                                    @Override
                                                    public void onSecondaryClick(Dialog dialog, View v) {
                                                        super.onSecondaryClick(dialog, v);
                                                        EventTracker.trackEvent(activity, "cancel_set_paypwd");
                                                        callback.onConfirm();
                                                    }
                                                });
                                    }
                                    break;
                                case "1":
                                    AppLog.log("老用户未设置6位数字交易密码");
                                    callback.onStart();
                                    break;
                                case "2":
                                    AppLog.log("已设置6位数字交易密码");
                                    callback.onCancel();
                                    break;
                                default:
                                    callback.onCancel();
                            }
                        } else {
                            callback.onStop();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LoadingHelper.hideLoading();
                        callback.onDismiss();
                    }
                });
    }
}

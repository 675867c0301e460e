/*
 * Routes the user to the right trade-password screen from two independent checks. The first row
 * queries the callback-based app client on every tap and branches on its data.result code. The
 * second row reads the deposit account flags that loadAccountInfo fetched when the screen started,
 * and opens JxPwdAuthActivity with source 2 (change) or 4 (set), or the account-opening screen.
 * The flags are null until a successful account response arrives, so an early tap on the second
 * row shows the open-account prompt. Both flows dismiss their loading indicator on success and
 * failure alike.
 */
package com.mibevia.deposit.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.SettingPayPwdActivity;
import com.mibevia.app.activity.UpdatePayPwdActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.IsContainTradeCodeReq;
import com.mibevia.app.beans.response.IsContainTradeCodeResp;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.EventTracker;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Password settings page. The first row is routed by the trade password state from app ApiClient,
 * the second by the deposit account flags.
 */
public class JxPwdSettingsActivity extends BaseMXActivity {

    /**
     * Each flag counts as on only when it equals "1"; null or any other value is treated as off.
     */
    private String transPwdSet, openedAccount;

    @Override
    public int setLayoutResId() {
        return R.layout.jx_pwd_setting;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改交易密码", new MiddleClickListener[0]);
        loadAccountInfo();
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.rl_find_pay_pwd, R.id.rl_change_pay_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_find_pay_pwd:
                notePointUmeng("mg_01_01_01_01");
                // The server is asked again on each tap instead of reusing a stored answer.
                checkTradePassword();
                break;
            case R.id.rl_change_pay_pwd:
                notePointUmeng("mg_01_02_01_01");
                if ("1".equals(openedAccount)) {
                    if ("1".equals(transPwdSet)) {
                        //操作修改密码
                        Bundle bundle = new Bundle();
                        // Source 2 makes JxPwdAuthActivity show its change-password title.
                        bundle.putInt("source", 2);
                        startActivity(JxPwdAuthActivity.class, bundle);
                    } else {
                        //提示先设置存管密码
                        DialogUtils.showSingleConfirmSimple(JxPwdSettingsActivity.this, "请先设置存管账户交易密码", new DialogUtils.DialogClickListener() {
                            @Override
                            public void onPrimaryClick(Dialog dialog, View v) {
                                Bundle bundle = new Bundle();
                                // Source 4 makes JxPwdAuthActivity show its set-password title.
                                bundle.putInt("source", 4);
                                startActivity(JxPwdAuthActivity.class, bundle);
                            }
                        });
                    }
                } else {
                    //没有开通存管账户
                    DialogUtils.showSingleConfirmSimple(JxPwdSettingsActivity.this, "请先完成开户", new DialogUtils.DialogClickListener() {
                        @Override
                        public void onPrimaryClick(Dialog dialog, View v) {
                            startActivity(DepositAppRegistAuthActivity.class);
                        }
                    });
                }
                break;
            default:

                break;

        }
    }



    /**
     * 检查交易密码
     */
    private void checkTradePassword() {
        IsContainTradeCodeReq req = new IsContainTradeCodeReq();
         req.userId = app.getLoginUserId();

        // Dismissed in both onSuccess and onFailure.
        LoadingHelper.show(this);
        // This uses the callback-based app ApiClient, not an Rx subscription, so it is never
        // registered through addSubscription.
        com.mibevia.app.net.ApiClient.getInstance().checkPayPassword(req, new JsonResponseCallback<IsContainTradeCodeResp>(IsContainTradeCodeResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final IsContainTradeCodeResp response) {
                LoadingHelper.dismiss();
                // Any outer result other than "1", ignoring case, only dismisses the indicator
                // with no message.
                if ("1".equalsIgnoreCase(response.result)) {
                    // Only "0", "1" and "2" are handled; any other code does nothing.
                    switch (response.data.result) {
                        case "0"://未设置
                            // Code "0" asks first. The confirm button opens SettingPayPwdActivity,
                            // and the cancel button records a cancel event.
                            DialogUtils.showCustomButtonDialog(JxPwdSettingsActivity.this,
                                    "您还没有设置交易密码，请设置", "取消", "设置密码", new DialogUtils.DialogClickListener() {
                                        @Override
                                        public void onPrimaryClick(Dialog dialog, View v) {
                                            startActivity(SettingPayPwdActivity.class);
                                        }

                                        @Override
                                        public void onSecondaryClick(Dialog dialog, View v) {
                                            // Keeps the base listener's behaviour for this button
                                            // before logging the event.
                                            super.onSecondaryClick(dialog, v);
                                            EventTracker.onEvent(JxPwdSettingsActivity.this, "cancel_set_paypwd");
                                        }
                                    });
                            break;
                        case "1":
                            // Code "1" goes straight to the same screen the "0" dialog confirms
                            // into.
                            startActivity(SettingPayPwdActivity.class);
                            break;
                        case "2"://设置了数字交易密码
                            AppLog.log("已设置6位数字交易密码");
                            startActivity(UpdatePayPwdActivity.class);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                // A failure only dismisses the indicator; the user sees no message.
                LoadingHelper.dismiss();
            }
        });
    }
    /**
     * 获取账户信息
     */
    public void loadAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getLoginUserId();
        addSubscription(ApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req, "/app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PwdSettingsAccountInfoAction.create(this), PwdSettingsErrorAction.create(this)));
    }

    private void onAccountInfoError(Throwable error) {
        showNoNetWorkToast();
    }

    private void onAccountInfoResult(DepositAccountInfoResp response) {
        // The flags are written only when the outer and inner results both equal "1", ignoring
        // case. Any other response keeps the previous values.
        if (response != null && "1".equalsIgnoreCase(response.result)) {
            if (response.data != null) {
                if("1".equalsIgnoreCase(response.data.result)) {
                    transPwdSet = response.data.isTransPwd;
                    openedAccount = response.data.isOpenedAccount;
                }
            }
        }
    }

    /**
     * Static bridges that let other classes in this package call the private result and error
     * handlers.
     */
    static void access$2300(JxPwdSettingsActivity activity, DepositAccountInfoResp response) {
        activity.onAccountInfoResult(response);
    }

    static void access$2400(JxPwdSettingsActivity activity, Throwable error) {
        activity.onAccountInfoError(error);
    }
}

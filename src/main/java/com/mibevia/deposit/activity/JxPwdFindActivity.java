/*
 * Menu screen with two rows. One opens AuthStatusActivity directly. The other sends the user into
 * JxPwdAuthActivity with source 3 (retrieve) or 4 (set), or to account opening, depending on two
 * deposit-account flags. initView requests those flags, and onAccountInfoResult stores them for
 * onClick to read. Until a successful response arrives, both flags are null and the second row
 * shows the open-account prompt.
 */
package com.mibevia.deposit.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.AuthStatusActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 存管密码管理页面
 */
public class JxPwdFindActivity extends BaseMXActivity {
    /**
     * Each flag counts as on only when it equals "1"; null or any other value is treated as off.
     */
    private String transPwdSet, openedAccount;

    @Override
    public int setLayoutResId() {
        return R.layout.jx_pwd_find;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("找回交易密码", new MiddleClickListener[0]);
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
                startActivity(AuthStatusActivity.class);
                break;
            case R.id.rl_change_pay_pwd:
                notePointUmeng("mg_01_02_01_01");
                // No account leads to the open-account dialog. An account without a trade password
                // leads to the set-password dialog, and an account with one goes straight to
                // retrieval.
                if ("1".equals(openedAccount)) {
                    if ("1".equals(transPwdSet)) {
                        //跳转找回交易密码
                        Bundle bundle = new Bundle();
                        // Source 3 makes JxPwdAuthActivity show its retrieve-password title.
                        bundle.putInt("source", 3);
                        startActivity(JxPwdAuthActivity.class, bundle);
                    } else {
                        //提示先设置存管密码
                        DialogUtils.showSingleConfirmSimple(JxPwdFindActivity.this, "请先设置存管账户交易密码", new DialogUtils.DialogClickListener() {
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
                    DialogUtils.showSingleConfirmSimple(JxPwdFindActivity.this, "请先完成开户", new DialogUtils.DialogClickListener() {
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
     * 获取账户信息
     */
    public void loadAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getLoginUserId();
        addSubscription(ApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req, "/app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PwdFindAccountInfoAction.create(this), PwdFindErrorAction.create(this)));
    }

    /**
     * A failed lookup only shows a toast and leaves both flags unchanged.
     */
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
    static void access$2300(JxPwdFindActivity activity, DepositAccountInfoResp response) {
        activity.onAccountInfoResult(response);
    }

    static void access$2400(JxPwdFindActivity activity, Throwable error) {
        activity.onAccountInfoError(error);
    }
}
